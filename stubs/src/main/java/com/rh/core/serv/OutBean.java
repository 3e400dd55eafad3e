/*
 * Stand-in for the host platform's OutBean: the result of one service action.
 */
package com.rh.core.serv;

import com.rh.core.base.Bean;

import java.util.List;
import java.util.Map;

public class OutBean extends Bean {
    private static final long serialVersionUID = 1L;

    public static final String MSG = "_MSG_";
    public static final String DATA = "_DATA_";
    public static final String SAVE_IDS = "_SAVEIDS_";
    public static final String DISPATCHER = "_TO_DISPATCHER_";

    public OutBean() {
    }

    public OutBean(Map<?, ?> data) {
        super(data);
    }

    @Override
    public OutBean set(Object key, Object value) {
        put(key, value);
        return this;
    }

    public OutBean setOk() {
        return setOk("");
    }

    public OutBean setOk(String msg) {
        return set(MSG, "OK," + msg);
    }

    public OutBean setError() {
        return setError("");
    }

    public OutBean setError(String msg) {
        return set(MSG, "ERROR," + msg);
    }

    public OutBean setWarn(String msg) {
        return set(MSG, "WARN," + msg);
    }

    public String getMsg() {
        return getStr(MSG);
    }

    public List<Bean> getDataList() {
        return getList(DATA);
    }

    public OutBean setData(Map<?, ?> data) {
        putAll(data);
        return this;
    }

    public String getSaveIds() {
        return getStr(SAVE_IDS);
    }

    /** Asks the web host to send the browser on to this address. */
    public OutBean setToDispatcher(String url) {
        return set(DISPATCHER, url);
    }
}
