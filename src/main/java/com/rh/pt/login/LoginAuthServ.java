/*
 * Service for login-grant records. Its save hook enforces the LoginAuthMgr rules, and one action
 * tells the client whether the current user's organisation is enabled for password login.
 */
package com.rh.pt.login;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.bean.SqlBean;

import java.util.List;

public class LoginAuthServ extends CommonServ {

    @Override
    protected void beforeSave(ParamBean paramBean) {
        super.beforeSave(paramBean);
        Bean fullParamBean = paramBean.getSaveFullData();
        String userId = fullParamBean.getStr("LA_USER");
        int authType = fullParamBean.getInt("LA_TYPE");
        // The duplicate check applies only to inserts, so editing an existing grant does not
        // collide with itself.
        if (paramBean.getAddFlag() && LoginAuthMgr.authorized(userId, authType)) {
            throw new TipException(LoginAuthMgr.getAuthorizedTipMsg(userId, authType));
        }
        String stime = fullParamBean.getStr("LA_STIME");
        String etime = fullParamBean.getStr("LA_ETIME");
        // Dates are validated on every save, edits included, so a grant whose end time has passed
        // cannot be re-saved.
        if (LoginAuthMgr.invalidDate(stime, etime)) {
            throw new TipException(LoginAuthMgr.getInvalidDateTipMsg(stime, etime));
        }
    }

    //判断用户所在机构是否打开密码登陆的开关
    public OutBean isOpenPwdComp(ParamBean paramBean){
        String odeptCode = Context.getUserBean().getODeptCode();
        SqlBean sql = new SqlBean();
        // All PT_LOGIN_AUTH_ODEPT rows are loaded and matched in memory; without a match IS_OK is
        // left unset.
        List<Bean> list = ServDao.finds("PT_LOGIN_AUTH_ODEPT",sql);
        OutBean out = new OutBean();
        for (Bean b : list) {
            if(b.getStr("ODEPT_CODE").equals(odeptCode)){
                return out.set("IS_OK","true");
            }
        }
        return out;
    }
}
