/*
 * Prunes a menu tree to the subsystems the current user may open. The allowed subsystem ids come
 * from the SUB_SYSTEM entry of the online user state. When that entry is absent, they come from
 * the user's PT_SYS_USER rows. The recursive filterMenu then copies kept nodes into a new list and
 * rebuilds each CHILD list from filtered children.
 */
package com.rh.pt.util;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.comm.MenuFilter;
import com.rh.core.serv.ServDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PtMenuFilter implements MenuFilter {
    @Override
    public List<Bean> filterMenu(List<Bean> menuTree) {
        List<Bean> newMenuTree = new ArrayList<Bean>();
        @SuppressWarnings("unchecked")
        Set<String> sysIdSet = (Set<String>) Context.getOnlineUserState().get("SUB_SYSTEM");
        if (sysIdSet == null) {
            sysIdSet = this.getSysIdSet();
        }
        filterMenu(menuTree, newMenuTree, sysIdSet);
        return newMenuTree;
    }
    
    /**
     * 获取当前用户能访问的子系统
     * @return Set
     */
    private Set<String> getSysIdSet() {
        List<Bean> sysUserList = ServDao.finds("PT_SYS_USER",
                " and USER_CODE='" +  Context.getUserBean().getCode() + "'");
        Set<String> sysIdSet = new HashSet<String>();
        for (int i = 0; i < sysUserList.size(); i++) {
            sysIdSet.add(sysUserList.get(i).getStr("SYS_ID"));
        }
        return sysIdSet;
    }
    
    /**
     * 过滤菜单
     * @param menuTree 菜单集合
     * @param newMenuTree 过滤后的菜单集合
     * @param sysIdSet 可以显示的子系统菜单
     */
    @SuppressWarnings("unchecked")
    private void filterMenu(List<Bean> menuTree, List<Bean> newMenuTree, Set<String> sysIdSet) {
        for (Bean menuBean : menuTree) {
            // A node is kept when it has no MENU_SYS_ID or its id is in the allowed set. A dropped
            // node takes its whole subtree with it, since its children are never visited.
            if (!menuBean.isNotEmpty("MENU_SYS_ID")
                    || (menuBean.isNotEmpty("MENU_SYS_ID")
                            && sysIdSet.contains(menuBean.getStr("MENU_SYS_ID")))) {
                if (menuBean.contains("CHILD")) {
                    List<Bean> subChilds = menuBean.getList("CHILD");
                    // The original bean is reused. CHILD is removed and, only when the old list
                    // was non-empty, replaced by a recursively filled new list. So a kept parent
                    // whose children are all filtered out ends with an empty CHILD list.
                    menuBean.remove("CHILD");
                    newMenuTree.add(menuBean);
                    if (subChilds.size() > 0) {
                        List<Bean> newMenus = new ArrayList<Bean>();
                        menuBean.set("CHILD", newMenus);
                        filterMenu(subChilds, newMenus, sysIdSet);
                    }
                } else {
                    newMenuTree.add(menuBean);
                }
            }
        }
    }
}
