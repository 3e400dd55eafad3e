/*
 * Stand-in for the host platform's DictMgr: a dictionary (row of SY_SERV_DICT) names a service
 * whose keys are the codes, the name column and the parent column.
 */
package com.rh.core.serv.dict;

import com.rh.core.base.Bean;
import com.rh.core.base.TipException;
import com.rh.core.serv.ServDao;

import java.util.HashSet;
import java.util.Set;

public class DictMgr {

    static Bean getDict(String dictId) {
        Bean dict = ServDao.find("SY_SERV_DICT", dictId);
        if (dict == null) {
            throw new TipException("字典不存在：" + dictId);
        }
        return dict;
    }

    public static String getName(String dictId, String code) {
        Bean dict = getDict(dictId);
        Bean item = ServDao.find(dict.getStr("SERV_ID"), code);
        return item == null ? "" : item.getStr(dict.getStr("NAME_COL"));
    }

    /** The names from the top of the tree down to the code, joined by "/". */
    public static String getFullNames(String dictId, String code) {
        Bean dict = getDict(dictId);
        String names = "";
        Set<String> seen = new HashSet<String>();
        Bean item = ServDao.find(dict.getStr("SERV_ID"), code);
        while (item != null && seen.add(item.getId())) {
            String name = item.getStr(dict.getStr("NAME_COL"));
            names = names.isEmpty() ? name : name + "/" + names;
            String pcode = dict.isEmpty("PCODE_COL") ? "" : item.getStr(dict.getStr("PCODE_COL"));
            item = pcode.isEmpty() ? null : ServDao.find(dict.getStr("SERV_ID"), pcode);
        }
        return names;
    }
}
