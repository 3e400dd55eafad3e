/*
 * Stand-in for the host platform's UserStateBean: the state of one online session (its user's
 * USER_CODE and what the session keeps, such as SUB_SYSTEM).
 */
package com.rh.core.org;

import com.rh.core.base.Bean;
import com.rh.core.org.mgr.UserMgr;

public class UserStateBean extends Bean {
    private static final long serialVersionUID = 1L;

    public UserStateBean(String userCode) {
        set("USER_CODE", userCode);
    }

    public UserBean getUserBean() {
        return UserMgr.getUser(getStr("USER_CODE"));
    }
}
