/*
 * Stand-in for the host platform's UserBean: a SY_ORG_USER row with its dept's org codes.
 */
package com.rh.core.org;

import com.rh.core.base.Bean;

public class UserBean extends Bean {
    private static final long serialVersionUID = 1L;

    public UserBean(Bean row) {
        super(row);
    }

    public String getCode() {
        return getStr("USER_CODE");
    }

    @Override
    public String getId() {
        return getCode();
    }

    public String getName() {
        return getStr("USER_NAME");
    }

    public String getODeptCode() {
        return getStr("ODEPT_CODE");
    }
}
