/*
 * Stand-in for the host platform's SqlBean: equality conditions and a select list for ServDao.
 */
package com.rh.core.serv.bean;

import com.rh.core.base.Bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class SqlBean extends Bean {
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> conds = new LinkedHashMap<String, Object>();
    private String selects = "*";

    public SqlBean and(String col, Object value) {
        conds.put(col.toUpperCase(), value);
        return this;
    }

    public SqlBean selects(String expr) {
        selects = expr;
        return this;
    }

    public Map<String, Object> getConds() {
        return conds;
    }

    public String getSelects() {
        return selects;
    }
}
