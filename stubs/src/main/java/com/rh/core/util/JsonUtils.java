/*
 * Stand-in for the host platform's JsonUtils, on org.json.
 */
package com.rh.core.util;

import com.rh.core.base.Bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String toJson(Map<?, ?> bean) {
        return bean == null ? "{}" : new JSONObject(bean).toString();
    }

    public static Bean toBean(String json) {
        return new Bean(new JSONObject(json).toMap());
    }

    public static List<Bean> toBeanList(String json) {
        List<Bean> list = new ArrayList<Bean>();
        for (Object o : new JSONArray(json.isEmpty() ? "[]" : json).toList()) {
            list.add(new Bean((Map<?, ?>) o));
        }
        return list;
    }
}
