/*
 * Stand-in for the host platform's ExceptionUtil.
 */
package com.rh.core.util.exception;

public class ExceptionUtil {
    /** The exception's class and message, and those of its causes. */
    public static String toMsgString(Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (Throwable e = t; e != null; e = e.getCause() == e ? null : e.getCause()) {
            sb.append(sb.length() > 0 ? "; " : "").append(e.getClass().getName()).append(": ").append(e.getMessage());
        }
        return sb.toString();
    }
}
