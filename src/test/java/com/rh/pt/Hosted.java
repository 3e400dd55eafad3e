package com.rh.pt;

import com.rh.core.base.Context;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServMgr;

/** Test helper: users made and logged in through the host's own services. */
public final class Hosted {
    private Hosted() {
    }

    /** Saves a user (password 123456) through SY_ORG_USER_ALL. */
    public static void user(String userCode, String workNum) {
        ServMgr.act(new ParamBean("SY_ORG_USER_ALL", "save").setAddFlag(true).set("USER_CODE", userCode)
                .set("USER_LOGIN_NAME", userCode).set("USER_NAME", "name-" + userCode).set("USER_WORK_NUM", workNum)
                .set("DEPT_CODE", "ROOT").set("USER_PASSWORD", "123456"));
    }

    /** Links the user to a subsystem through PT_SYS_USER. */
    public static void sysUser(String userCode, String sysId) {
        ServMgr.act(new ParamBean("PT_SYS_USER", "save").set("USER_CODE", userCode).set("SYS_ID", sysId));
    }

    /** Logs the user in as the web host does; the session becomes the current thread's. */
    public static OutBean login(String userCode) {
        Context.setOnlineUserState(null);
        return ServMgr.act(new ParamBean("SY_ORG_LOGIN", "login").set("USER_LOGIN_NAME", userCode).set("USER_PASSWORD", "123456"));
    }
}
