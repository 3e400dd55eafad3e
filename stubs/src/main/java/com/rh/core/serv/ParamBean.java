/*
 * Stand-in for the host platform's ParamBean: the parameters of one service action.
 */
package com.rh.core.serv;

import com.rh.core.base.Bean;
import com.rh.core.serv.bean.SqlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParamBean extends Bean {
    private static final long serialVersionUID = 1L;

    public static final String SERV = "serv";
    public static final String ACT = "act";
    public static final String WHERE = "_WHERE_";
    public static final String PAGE = "_PAGE_";
    public static final String ADD_FLAG = "_ADD_";
    public static final String TRANS_FLAG = "_TRANS_";

    private List<Bean> deleteDatas;
    private Bean saveOldData;

    public ParamBean() {
    }

    public ParamBean(String servId) {
        setServId(servId);
    }

    public ParamBean(String servId, String act) {
        setServId(servId);
        setAct(act);
    }

    public ParamBean(Map<?, ?> bean) {
        super(bean);
    }

    @Override
    public ParamBean set(Object key, Object value) {
        put(key, value);
        return this;
    }

    @Override
    public ParamBean setId(String id) {
        return set(PK, id);
    }

    public ParamBean setServId(String servId) {
        return set(SERV, servId);
    }

    public String getServId() {
        return getStr(SERV);
    }

    public ParamBean setAct(String act) {
        return set(ACT, act);
    }

    public String getAct() {
        return getStr(ACT);
    }

    public ParamBean setAddFlag(boolean add) {
        return set(ADD_FLAG, add);
    }

    public boolean getAddFlag() {
        return getBoolean(ADD_FLAG);
    }

    public ParamBean setTransFlag(boolean trans) {
        return set(TRANS_FLAG, trans);
    }

    public ParamBean setWhere(String where) {
        return set(WHERE, where);
    }

    public String getWhere() {
        return getStr(WHERE);
    }

    private Bean page() {
        Bean page = getBean(PAGE);
        if (page == null) {
            page = new Bean();
        }
        put(PAGE, page);
        return page;
    }

    public ParamBean setNowPage(int nowPage) {
        page().set("NOWPAGE", nowPage);
        return this;
    }

    public ParamBean setShowNum(int showNum) {
        page().set("SHOWNUM", showNum);
        return this;
    }

    /** The search fields of the request: an equality for each parameter that is a column of the service. */
    public SqlBean getQuerySearchWhere() {
        SqlBean sql = new SqlBean();
        for (String col : ServDefs.get(getServId()).columns()) {
            if (containsKey(col) && isNotEmpty(col)) {
                sql.and(col, get(col));
            }
        }
        return sql;
    }

    public ParamBean setDeleteDatas(List<Bean> datas) {
        deleteDatas = datas;
        return this;
    }

    public List<Bean> getDeleteDatas() {
        return deleteDatas == null ? new ArrayList<Bean>() : deleteDatas;
    }

    void setSaveOldData(Bean old) {
        saveOldData = old;
    }

    /** The row before the save; an empty Bean on insert. */
    public Bean getSaveOldData() {
        return saveOldData == null ? new Bean() : saveOldData;
    }

    /** The row before the save with this save's values over it. */
    public Bean getSaveFullData() {
        Bean full = getSaveOldData().copyOf();
        full.putAll(this);
        return full;
    }

    @Override
    public ParamBean copyOf() {
        return new ParamBean(this);
    }
}
