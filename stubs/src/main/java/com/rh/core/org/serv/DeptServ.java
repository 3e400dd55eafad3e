/*
 * Stand-in for the host platform's dept service base: a dept saved under a parent gets its
 * CODE_PATH (the parent's path, its code and "^") and DEPT_LEVEL (one below the parent).
 */
package com.rh.core.org.serv;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;

public class DeptServ extends CommonServ {
    @Override
    protected void beforeSave(ParamBean paramBean) {
        super.beforeSave(paramBean);
        Bean full = paramBean.getSaveFullData();
        if (paramBean.contains("CODE_PATH") || !(paramBean.getAddFlag() || paramBean.contains("DEPT_PCODE"))) {
            return;
        }
        String code = full.getStr("DEPT_CODE").isEmpty() ? paramBean.getId() : full.getStr("DEPT_CODE");
        Bean parent = full.isEmpty("DEPT_PCODE") ? null : ServDao.find(paramBean.getServId(), full.getStr("DEPT_PCODE"));
        paramBean.set("CODE_PATH", (parent == null ? "" : parent.getStr("CODE_PATH")) + code + "^");
        paramBean.set("DEPT_LEVEL", parent == null ? 1 : parent.getInt("DEPT_LEVEL") + 1);
    }
}
