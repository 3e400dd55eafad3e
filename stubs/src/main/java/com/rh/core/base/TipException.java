/*
 * Stand-in for the host platform's TipException: an error whose message is shown to the user.
 */
package com.rh.core.base;

public class TipException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TipException(String msg) {
        super(msg);
    }
}
