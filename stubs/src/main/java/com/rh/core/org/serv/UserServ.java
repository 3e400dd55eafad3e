/*
 * Stand-in for the host platform's user service base: keeps USER_PASSWORD DES-encrypted;
 * saveInfo saves the user's card.
 */
package com.rh.core.org.serv;

import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.util.EncryptUtils;

public class UserServ extends CommonServ {
    /** Saves the user's card as save does. */
    public OutBean saveInfo(ParamBean paramBean) {
        return save(paramBean);
    }

    @Override
    protected void beforeSave(ParamBean paramBean) {
        super.beforeSave(paramBean);
        if (paramBean.isNotEmpty("USER_PASSWORD")) {
            paramBean.set("USER_PASSWORD", EncryptUtils.desEncrypt(paramBean.getStr("USER_PASSWORD")));
        }
    }
}
