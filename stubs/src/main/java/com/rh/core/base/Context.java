/*
 * Stand-in for the host platform's Context: the current call's user, session state, request and
 * response (per thread, set by the web host), the settings and the SQL executor.
 */
package com.rh.core.base;

import com.rh.core.base.db.Executor;
import com.rh.core.comm.ConfMgr;
import com.rh.core.org.UserBean;
import com.rh.core.org.UserStateBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Context {
    public enum APP {
        CONTEXTPATH
    }

    private static final ThreadLocal<UserStateBean> STATE = new ThreadLocal<UserStateBean>();
    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();
    private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

    /** Sets the session state of the current thread (null: none). */
    public static void setOnlineUserState(UserStateBean state) {
        STATE.set(state);
    }

    public static UserStateBean getOnlineUserState() {
        return STATE.get();
    }

    /** The user of the current session, or null when there is none. */
    public static UserBean getUserBean() {
        UserStateBean state = STATE.get();
        return state == null ? null : state.getUserBean();
    }

    public static void setRequest(HttpServletRequest request, HttpServletResponse response) {
        REQUEST.set(request);
        RESPONSE.set(response);
    }

    public static HttpServletRequest getRequest() {
        return REQUEST.get();
    }

    public static HttpServletResponse getResponse() {
        return RESPONSE.get();
    }

    public static String getSyConf(String key, String def) {
        return ConfMgr.getConf(key, def);
    }

    public static String appStr(APP key) {
        return ConfMgr.getConf("APP." + key.name(), "");
    }

    public static Executor getExecutor() {
        return new Executor();
    }
}
