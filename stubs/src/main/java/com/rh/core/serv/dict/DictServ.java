/*
 * Stand-in for the host platform's dictionary service (SY_SERV_DICT): rebuildTree recomputes the
 * tree columns (path and level, as the dictionary names them) of every item from its parents.
 */
package com.rh.core.serv.dict;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictServ extends CommonServ {

    public OutBean rebuildTree(ParamBean paramBean) {
        Bean dict = DictMgr.getDict(paramBean.getId());
        String servId = dict.getStr("SERV_ID");
        String pathCol = dict.getStr("PATH_COL");
        String levelCol = dict.getStr("LEVEL_COL");
        List<Bean> items = ServDao.finds(servId, "and 1=1");
        Map<String, Bean> byCode = new HashMap<String, Bean>();
        for (Bean item : items) {
            byCode.put(item.getId(), item);
        }
        int changed = 0;
        for (Bean item : items) {
            String path = "";
            int level = 0;
            Bean node = item;
            while (node != null && level <= items.size()) {
                path = node.getId() + "^" + path;
                level++;
                node = byCode.get(node.getStr(dict.getStr("PCODE_COL")));
            }
            if (!path.equals(item.getStr(pathCol)) || level != item.getInt(levelCol)) {
                ServDao.update(servId, new Bean(item.getId()).set(pathCol, path).set(levelCol, level));
                changed++;
            }
        }
        return new OutBean().setOk(String.valueOf(changed));
    }
}
