/*
 * Builds single sign-on links to two outside systems for the logged-in user, and checks which
 * subsystems that user has been granted. The OA and HR link methods each join a user identifier
 * and the current time as "id&millis". They DES-encrypt that text with EncryptUtils and append it
 * as the info parameter to a host address read from system configuration. An unset address yields
 * an empty URL, not an error.
 */
package com.rh.pt.util;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.org.UserStateBean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.EncryptUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 跨域相关处理
 * <li>打开OA系统，根据单点登录所需要的信息加密，获得OA系统的地址。</li>
 *
 */
public class CrossDomainUrl extends CommonServ {
    /**
     * 获取OA地址
     * @return OutBean
     */
    public OutBean getUrl(ParamBean paramBean) {
        String userId = Context.getUserBean().getCode();
        // getTimeInMillis gives the same instant in every time zone, so the GMT-8:00 zone does not
        // change the timestamp put into the token.
        long time = Calendar.getInstance(TimeZone.getTimeZone("GMT-8:00")).getTimeInMillis();// 当前系统时间
        String source = userId + "&" + time;
        String url = "";
        // OA_HOST_ADDR：OA系统地址，没配置的话默认为空字符串
        if (Context.getSyConf("OA_HOST_ADDR", "").equals("")) {
            url = "";
        } else {
            url = Context.getSyConf("OA_HOST_ADDR", "")
                    + "/OA_PT_CALLBACK.getCallBackJson.do?info=" + EncryptUtils.encrypt(source, "DES");
        }
        return new OutBean().set("URL", url);
    }
    
    /**
     * 获取HR地址
     * @return OutBean
     */
    public OutBean getHRUrl(ParamBean paramBean) {
        String userNo = Context.getUserBean().getStr("USER_WORK_NUM");
        // Unlike getUrl, this needs the work number, and an empty one returns an error bean before
        // any token is built.
        if (userNo.isEmpty()) {
            return new OutBean().setError("用户工号为空");
        }
        long time = Calendar.getInstance(TimeZone.getTimeZone("GMT-8:00")).getTimeInMillis();// 当前系统时间
        String source = userNo + "&" + time;
        String url = "";
        // HR_HOST_ADDR：HR系统地址，没配置的话默认为空字符串
        if (Context.getSyConf("HR_HOST_ADDR", "").equals("")) {
            url = "";
        } else {
            url = Context.getSyConf("HR_HOST_ADDR", "") + "?info=" + EncryptUtils.encrypt(source, "DES");
        }
        return new OutBean().set("URL", url);
    }
    
    /**
     * 判断该用户是否有已经被授权
     * @return OutBean
     */
    public OutBean isOpenOaSys(ParamBean paramBean) {
        UserStateBean userState = Context.getOnlineUserState();
        List<Bean> sysUserList = ServDao.finds("PT_SYS_USER",
                " and USER_CODE='" +  userState.getStr("USER_CODE") + "'");
        Set<String> sysIdSet = new HashSet<String>();
        for (int i = 0; i < sysUserList.size(); i++) {
            Bean sysUserBean = sysUserList.get(i);
            sysIdSet.add(sysUserBean.getStr("SYS_ID"));
            // SYS_ID and SYS_CODE go into the same set, so OPEN_CODE matches if it equals either
            // the id or the code of any granted row.
            sysIdSet.add(sysUserBean.getStr("SYS_CODE"));
        }
        OutBean out = new OutBean();
        if (sysIdSet.contains(paramBean.getStr("OPEN_CODE"))) {
            out.setOk();
        }else {
            out.setError("当前用户没有开通" + paramBean.getStr("OPEN_CODE") + "子系统");
        }
        return out;
    }
    /**
     * 获取当前用户的工号
     * @return OutBean
     */
    public OutBean getUserWorkNum() {
        return new OutBean().set("USER_WORK_NUM", Context.getUserBean().getStr("USER_WORK_NUM"));
    }
}
