/*
 * Part of the host stand-in: creates the schema on first connection when its tables are missing
 * (the host's tables, then the module's), and holds the SQL functions that H2 lacks.
 */
package com.rh.core.base.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbSchema {
    static final String[] SCRIPTS = {"host-schema.sql", "pt-schema.sql", "host-seed.sql"};

    static void createIfMissing(Connection c) throws SQLException {
        try (ResultSet rs = c.getMetaData().getTables(null, null, "SY_SERV", null)) {
            if (rs.next()) {
                return;
            }
        }
        try (Statement st = c.createStatement()) {
            for (String script : SCRIPTS) {
                st.execute("RUNSCRIPT FROM 'classpath:/" + script + "' CHARSET 'UTF-8'");
            }
        }
    }

    /** TO_NUMBER of Oracle, declared in the schema as an alias. */
    public static BigDecimal toNumber(String s) {
        return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
    }
}
