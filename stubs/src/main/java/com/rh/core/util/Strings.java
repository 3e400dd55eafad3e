/*
 * Stand-in for the host platform's Strings.
 */
package com.rh.core.util;

public class Strings {
    /** The list text with the value added after a comma ("" gives the value alone). */
    public static String addValue(String list, String value) {
        return list == null || list.isEmpty() ? value : list + "," + value;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
