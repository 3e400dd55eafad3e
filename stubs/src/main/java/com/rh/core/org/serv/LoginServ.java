/*
 * Stand-in for the host platform's login service (SY_ORG_LOGIN): login checks a user's login name
 * or code and password against SY_ORG_USER and opens a session; isLogin answers whether a SID
 * belongs to a live session.
 */
package com.rh.core.org.serv;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.org.UserStateBean;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.EncryptUtils;
import com.rh.core.util.Lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;

public class LoginServ {
    public static final String SID = "SID";

    private static final Map<String, UserStateBean> SESSIONS = new ConcurrentHashMap<String, UserStateBean>();

    /** The state of the session with this SID, or null. */
    public static UserStateBean getState(String sid) {
        return sid == null ? null : SESSIONS.get(sid);
    }

    public OutBean login(ParamBean paramBean) {
        String name = paramBean.getStr("USER_LOGIN_NAME");
        Bean user = ServDao.find("SY_ORG_USER", new SqlBean().and("USER_LOGIN_NAME", name));
        if (user == null) {
            user = ServDao.find("SY_ORG_USER", new SqlBean().and("USER_CODE", name));
        }
        if (user == null || name.isEmpty()
                || !EncryptUtils.desDecrypt(user.getStr("USER_PASSWORD")).equals(paramBean.getStr("USER_PASSWORD"))) {
            throw new TipException("用户名或密码错误");
        }
        String sid = Lang.getUUID();
        UserStateBean state = new UserStateBean(user.getStr("USER_CODE"));
        SESSIONS.put(sid, state);
        UserMgr.clearMenuByUsers(user.getStr("USER_CODE"));
        Context.setOnlineUserState(state);
        if (Context.getResponse() != null) {
            Context.getResponse().addCookie(new Cookie(SID, sid));
        }
        return new OutBean().set(SID, sid).set("USER_CODE", user.getStr("USER_CODE")).setOk();
    }

    public OutBean isLogin(ParamBean paramBean) {
        if (getState(paramBean.getStr(SID)) != null) {
            return new OutBean().setOk();
        }
        return new OutBean().setError("没有登录");
    }
}
