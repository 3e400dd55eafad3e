/*
 * Part of the host stand-in: the menu action (SY_COMM_MENU.getMenu). Builds the user's menu tree
 * from SY_COMM_MENU (children under CHILD), hands it to the MenuFilter named in the setting
 * SY_MENU_FILTER and keeps the result per user until UserMgr.clearMenuByUsers drops it.
 */
package com.rh.core.comm;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MenuServ {

    public OutBean getMenu(ParamBean paramBean) throws ReflectiveOperationException {
        if (Context.getUserBean() == null) {
            throw new TipException("没有登录");
        }
        String userCode = Context.getUserBean().getCode();
        List<Bean> menu = UserMgr.MENU_CACHE.get(userCode);
        if (menu == null) {
            List<Bean> all = ServDao.finds("SY_COMM_MENU", "and 1=1");
            all.sort(Comparator.comparingInt(item -> item.getInt("MENU_SORT")));
            menu = children(all, "");
            String filter = ConfMgr.getConf("SY_MENU_FILTER", "");
            if (!filter.isEmpty()) {
                menu = ((MenuFilter) Class.forName(filter).getDeclaredConstructor().newInstance()).filterMenu(menu);
            }
            UserMgr.MENU_CACHE.put(userCode, menu);
        }
        return new OutBean().set(OutBean.DATA, menu).setOk();
    }

    private static List<Bean> children(List<Bean> all, String pid) {
        List<Bean> list = new ArrayList<Bean>();
        for (Bean item : all) {
            if (item.getStr("MENU_PID").equals(pid)) {
                Bean node = item.copyOf();
                List<Bean> child = children(all, item.getId());
                if (!child.isEmpty()) {
                    node.set("CHILD", child);
                }
                list.add(node);
            }
        }
        return list;
    }
}
