/*
 * Helpers for PT_LOGIN_AUTH login grants, used when a grant is saved. One checks whether an active
 * grant of a given type already exists for a user. The others validate a start/end window and
 * build the matching user-facing messages. invalidDate and getInvalidDateTipMsg run the same
 * checks in the same order, so a true result from the first maps to one of the two specific
 * messages from the second.
 */
package com.rh.pt.login;

import com.rh.core.base.Bean;
import com.rh.core.org.UserBean;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.serv.ServDao;
import com.rh.core.util.DateUtils;

import java.util.Date;

public class LoginAuthMgr {
    /**
     * 表名
     */
    public static final String PT_LOGIN_AUTH = "PT_LOGIN_AUTH";
    /**
     * 授权类型：短信登录
     */
    public static final int LOGIN_MESSAGE = 1;
    /**
     * 授权类型：密码登录
     */
    public static final int LOGIN_PASSWROD = 2;

    /**
     * 判断用户是否已经被授权
     * @param userId 用户ID
     * @param authType 授权类型
     * @return
     */
    public static boolean authorized(String userId, int authType) {
        Bean bean = new Bean();
        bean.set("LA_USER", userId);
        bean.set("LA_TYPE", authType);
        bean.set("S_FLAG", 1);
        // Only active rows (S_FLAG = 1) count, and any matching row makes the user authorized
        // whatever its time window.
        if (ServDao.count(PT_LOGIN_AUTH, bean) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 已经添加授权压时的提示语
     * @param userId
     * @param authType
     * @return
     */
    public static String getAuthorizedTipMsg(String userId, int authType) {
        StringBuffer tip = new StringBuffer();
        UserBean userBean = UserMgr.getUser(userId);
        tip.append("用户\"");
        tip.append(userBean.getName());
        tip.append("\"已经具有");
        // For an auth type other than the two constants no suffix is added, so the message ends
        // after 已经具有.
        if (authType == LOGIN_MESSAGE) {
            tip.append("短信登录权限");
        } else if (authType == LOGIN_PASSWROD){
            tip.append("密码登录权限");
        }
        return tip.toString();
    }

    /**
     * 判断授权日期是否合法
     * @param sTime
     * @param eTime
     * @return
     */
    public static boolean invalidDate(String sTime, String eTime) {
        Date now = new Date();
        Date sDate = DateUtils.getDateFromString(sTime);
        Date eDate = DateUtils.getDateFromString(eTime);
        // End before start is checked first; for example, start 10:00 and end 09:00 is rejected
        // here even when both lie in the future.
        if (eDate.compareTo(sDate) == -1) {
            return true;
        }
        // An end equal to the start or to now passes; only an end strictly before the current
        // moment is rejected.
        if (eDate.compareTo(now) == -1) {
            return true;
        }
        return false;
    }

    public static String getInvalidDateTipMsg(String sTime, String eTime) {
        Date now = new Date();
        Date sDate = DateUtils.getDateFromString(sTime);
        Date eDate = DateUtils.getDateFromString(eTime);
        if (eDate.compareTo(sDate) == -1) {
            return "结束时间在开始之间之前";
        }
        if (eDate.compareTo(now) == -1) {
            return "结束时间在当前时间之前";
        }
        return "时间非法";
    }
}
