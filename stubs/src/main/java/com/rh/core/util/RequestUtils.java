/*
 * Stand-in for the host platform's RequestUtils.
 */
package com.rh.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestUtils {
    /** Makes the response a download saved under the file name. */
    public static void setDownFileName(HttpServletRequest req, HttpServletResponse res, String fileName) {
        try {
            res.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
