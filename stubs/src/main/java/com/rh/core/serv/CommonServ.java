/*
 * Stand-in for the host platform's CommonServ: the standard actions of a service on its table,
 * with the hooks that services override.
 */
package com.rh.core.serv;

import com.rh.core.base.Bean;
import com.rh.core.base.TipException;
import com.rh.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonServ {
    protected Log log = LogFactory.getLog(getClass());

    private static Bean conditions(ParamBean paramBean) {
        Bean cond = new Bean(paramBean);
        cond.remove(Bean.PK);
        return cond;
    }

    /** One page of the matching rows: _PAGE_ {NOWPAGE, SHOWNUM, ORDER} in, _DATA_ and _PAGE_.ALLNUM out. */
    public OutBean query(ParamBean paramBean) {
        ServDefs def = ServDefs.get(paramBean.getServId());
        Bean page = paramBean.getBean(ParamBean.PAGE);
        page = page == null ? new Bean() : page;
        int showNum = page.getInt("SHOWNUM");
        int nowPage = Math.max(page.getInt("NOWPAGE"), 1);
        Bean cond = conditions(paramBean);
        String extWhere = paramBean.getStr("_extWhere");
        List<Bean> data = ServDao.select(def, cond, extWhere, page.getStr("ORDER"), (nowPage - 1) * Math.max(showNum, 0), showNum);
        int allNum = ServDao.select(def, cond, extWhere, null, 0, 0).size();
        OutBean out = new OutBean();
        out.set(OutBean.DATA, data);
        out.set(ParamBean.PAGE, new Bean().set("NOWPAGE", nowPage).set("SHOWNUM", showNum).set("ALLNUM", allNum));
        afterQuery(paramBean, out);
        return out;
    }

    /** All the matching rows in _DATA_. */
    public OutBean finds(ParamBean paramBean) {
        ServDefs def = ServDefs.get(paramBean.getServId());
        return new OutBean().set(OutBean.DATA,
                ServDao.select(def, conditions(paramBean), paramBean.getStr("_extWhere"), null, 0, 0));
    }

    /** The row of the id. */
    public OutBean byid(ParamBean paramBean) {
        Bean row = paramBean.isEmpty(Bean.PK) ? null : ServDao.find(paramBean.getServId(), paramBean.getId());
        if (row == null) {
            throw new TipException("无效的数据主键：" + paramBean.getId());
        }
        OutBean out = new OutBean(row);
        afterByid(paramBean, out);
        return out;
    }

    /** Inserts (add flag or no id) or updates by id; with no id but a _WHERE_, updates every matching row. */
    public OutBean save(ParamBean paramBean) {
        ServDefs def = ServDefs.get(paramBean.getServId());
        String id = paramBean.getId();
        if (!paramBean.getAddFlag() && id.isEmpty() && paramBean.isNotEmpty(ParamBean.WHERE)) {
            beforeSave(paramBean);
            Bean set = new Bean(paramBean);
            set.remove(ParamBean.WHERE);
            int n = ServDao.updates(def.getServId(), set, new Bean().set(ParamBean.WHERE, paramBean.getWhere()));
            OutBean out = new OutBean().setOk(String.valueOf(n));
            afterSave(paramBean, out);
            return out;
        }
        boolean add = paramBean.getAddFlag() || id.isEmpty();
        Bean old = new Bean();
        if (!add) {
            old = ServDao.findById(def, id);
            if (old == null) {
                throw new TipException("无效的数据主键：" + id);
            }
        }
        paramBean.setAddFlag(add);
        paramBean.setSaveOldData(old);
        beforeSave(paramBean);
        if (add) {
            String key = paramBean.isNotEmpty(def.getPk()) ? paramBean.getStr(def.getPk())
                    : id.isEmpty() ? com.rh.core.util.Lang.getUUID() : id;
            paramBean.setId(key).set(def.getPk(), key);
            ServDao.insert(def, paramBean);
            id = key;
        } else {
            ServDao.update(def.getServId(), paramBean);
        }
        OutBean out = new OutBean(ServDao.findById(def, id)).setOk();
        afterSave(paramBean, out);
        return out;
    }

    /** Deletes the rows of the ids (comma-joined) or of setDeleteDatas(); _DATA_ holds the deleted rows. */
    public OutBean delete(ParamBean paramBean) {
        ServDefs def = ServDefs.get(paramBean.getServId());
        List<Bean> rows = new ArrayList<Bean>();
        if (paramBean.isNotEmpty(Bean.PK)) {
            for (String id : paramBean.getId().split(",")) {
                Bean row = ServDao.findById(def, id);
                if (row != null) {
                    rows.add(row);
                }
            }
            paramBean.setDeleteDatas(rows);
        } else {
            rows.addAll(paramBean.getDeleteDatas());
        }
        Bean values = new Bean(paramBean);
        values.remove(def.getPk());
        for (Bean row : rows) {
            ServDao.delete(def, row.getId(), values);
        }
        OutBean out = new OutBean().set(OutBean.DATA, rows).setOk(String.valueOf(rows.size()));
        afterDelete(paramBean, out);
        return out;
    }

    /** Saves each bean of BATCHDATAS (a list or its JSON text); _SAVEIDS_ is the comma-joined keys. */
    public OutBean batchSave(ParamBean paramBean) {
        Object datas = paramBean.get("BATCHDATAS");
        List<Bean> list = datas instanceof List ? paramBean.<Bean>getList("BATCHDATAS") : JsonUtils.toBeanList(paramBean.getStr("BATCHDATAS"));
        StringBuilder ids = new StringBuilder();
        for (Bean data : list) {
            ParamBean one = new ParamBean(data).setServId(paramBean.getServId()).setAct("save");
            save(one);
            ids.append(ids.length() > 0 ? "," : "").append(one.getId());
        }
        return new OutBean().set(OutBean.SAVE_IDS, ids.toString()).setOk();
    }

    protected void afterQuery(ParamBean paramBean, OutBean outBean) {
    }

    protected void afterByid(ParamBean paramBean, OutBean outBean) {
    }

    protected void beforeSave(ParamBean paramBean) {
    }

    protected void afterSave(ParamBean paramBean, OutBean outBean) {
    }

    protected void afterDelete(ParamBean paramBean, OutBean outBean) {
    }
}
