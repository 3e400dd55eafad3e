/*
 * Stand-in for the host platform's UserMgr: users read from SY_ORG_USER with their dept's org
 * codes, and the per-user menu cache.
 */
package com.rh.core.org.mgr;

import com.rh.core.base.Bean;
import com.rh.core.org.UserBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.bean.SqlBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserMgr {
    /** The built menu tree of each user, kept until cleared. */
    public static final Map<String, List<Bean>> MENU_CACHE = new ConcurrentHashMap<String, List<Bean>>();

    private static UserBean toUser(Bean row) {
        UserBean user = new UserBean(row);
        Bean dept = ServDao.find("SY_ORG_DEPT_ALL", row.getStr("DEPT_CODE"));
        if (dept != null) {
            user.set("ODEPT_CODE", dept.getStr("ODEPT_CODE")).set("TDEPT_CODE", dept.getStr("TDEPT_CODE"));
        }
        return user;
    }

    public static UserBean getUser(String userCode) {
        Bean row = ServDao.find("SY_ORG_USER_ALL", userCode);
        return row == null ? null : toUser(row);
    }

    /** The main (not concurrent-post) active user of the work number, or null. */
    public static UserBean getMainUserByWorkNum(String workNum) {
        List<Bean> rows = ServDao.finds("SY_ORG_USER", new SqlBean().and("USER_WORK_NUM", workNum));
        for (Bean row : rows) {
            if (row.getInt("JIANGANG_FLAG") != 1) {
                return toUser(row);
            }
        }
        return rows.isEmpty() ? null : toUser(rows.get(0));
    }

    /** Drops the cached menus of the users (comma-joined codes). */
    public static void clearMenuByUsers(String userCodes) {
        for (String code : userCodes.split(",")) {
            MENU_CACHE.remove(code);
        }
    }
}
