/*
 * Stand-in for the host platform's MenuFilter: the host hands the user's menu tree to the filter
 * named in the config (MENU_FILTER) before showing it.
 */
package com.rh.core.comm;

import com.rh.core.base.Bean;

import java.util.List;

public interface MenuFilter {
    List<Bean> filterMenu(List<Bean> menuTree);
}
