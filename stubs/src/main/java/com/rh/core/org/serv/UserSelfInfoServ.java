/*
 * Stand-in for the host platform's personal-info service base: a user saves only the own card,
 * and the card changes no password.
 */
package com.rh.core.org.serv;

import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.ParamBean;

public class UserSelfInfoServ extends CommonServ {
    @Override
    protected void beforeSave(ParamBean paramBean) {
        super.beforeSave(paramBean);
        if (Context.getUserBean() == null || !Context.getUserBean().getCode().equals(paramBean.getId())) {
            throw new TipException("只能修改本人信息");
        }
        paramBean.remove("USER_PASSWORD");
    }
}
