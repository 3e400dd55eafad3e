/*
 * Stores on the online user's state, under SUB_SYSTEM, the set of subsystem identifiers linked to
 * that user in PT_SYS_USER. init records the service name used in log lines, and after calls
 * afterLogin only when the finished action is login.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.org.UserStateBean;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 登录服务监听器
 *
 */
public class LoginListener {
    private Log log = LogFactory.getLog(LoginListener.class);

    private String serv;

    /**
     * conf must not be null because its length is read; an empty conf only drops the configuration
     * part of the log line.
     */
    public void init(String serv, String conf) {
        log.info("服务[" + serv + "]信息监听初始化" + (conf.length() > 0 ? "，配置：" + conf : ""));
        this.serv = serv;
    }

    public void after(String act, ParamBean paramBean, OutBean result) {
        log.info("操作[" + serv + '.' + act + "]执行完成，结果：" + result + "参数为：" + paramBean);
        if (act.equals("login")) {
            afterLogin();
        }
    }

    public static void afterLogin() {
        UserStateBean userState = Context.getOnlineUserState();
        // The lookup runs only while SUB_SYSTEM is unset, and the set is stored even when no rows
        // match.
        if (userState.get("SUB_SYSTEM") == null) {
            List<Bean> sysUserList = ServDao.finds("PT_SYS_USER", " and USER_CODE='"
                + sqlValue(userState.getStr("USER_CODE")) + "'");
            Set<String> sysIdSet = new HashSet<>();
            for (int i = 0; i < sysUserList.size(); i++) {
                Bean sysUserBean = sysUserList.get(i);
                // Both SYS_ID and SYS_CODE of each row go into the same set, so it holds both
                // identifier forms, and the HashSet keeps only one copy of any repeated value.
                sysIdSet.add(sysUserBean.getStr("SYS_ID"));
                sysIdSet.add(sysUserBean.getStr("SYS_CODE"));
            }
            userState.set("SUB_SYSTEM", sysIdSet);
        }
    }

    private static String sqlValue(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b
        // becomes a''b; null becomes an empty string.
        return value == null ? "" : value.replace("'", "''");
    }
}
