/*
 * Stand-in for the host platform's ConfMgr: a setting is a Java system property of its name, else
 * the value of SY_COMM_CONFIG, else the default.
 */
package com.rh.core.comm;

import com.rh.core.base.db.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConfMgr {
    public static String getConf(String key, String def) {
        String v = System.getProperty(key);
        if (v != null) {
            return v;
        }
        try (Connection c = Transaction.openConnection();
                PreparedStatement ps = c.prepareStatement("select CONF_VALUE from SY_COMM_CONFIG where CONF_KEY=?")) {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return rs.getString(1) == null ? "" : rs.getString(1);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return def;
    }
}
