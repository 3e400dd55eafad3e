/*
 * Part of the host stand-in: the service definitions (table SY_SERV: table written, table or view
 * read, key column, class, fixed where; listeners in SY_SERV_LISTENER) and their columns.
 */
package com.rh.core.serv;

import com.rh.core.base.TipException;
import com.rh.core.base.db.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServDefs {
    private static final Map<String, ServDefs> CACHE = new ConcurrentHashMap<String, ServDefs>();

    private String servId;
    private String table;
    private String readTable;
    private final Set<String> readColumns = new LinkedHashSet<String>();
    private String pk;
    private String servClass;
    private String where;
    private final Set<String> columns = new LinkedHashSet<String>();
    /** Listener class and its conf string, in order. */
    private final List<String[]> listeners = new ArrayList<String[]>();

    public static ServDefs get(String servId) {
        ServDefs def = CACHE.get(servId);
        if (def == null) {
            def = load(servId);
            CACHE.put(servId, def);
        }
        return def;
    }

    private static ServDefs load(String servId) {
        ServDefs def = new ServDefs();
        def.servId = servId;
        try (Connection c = Transaction.openConnection()) {
            try (PreparedStatement ps = c.prepareStatement(
                    "select TABLE_NAME, PK_CODE, SERV_CLASS, SERV_WHERE, READ_TABLE from SY_SERV where SERV_ID=?")) {
                ps.setString(1, servId);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        throw new TipException("服务不存在：" + servId);
                    }
                    def.table = rs.getString(1).toUpperCase();
                    def.pk = rs.getString(2).toUpperCase();
                    def.servClass = rs.getString(3) == null ? CommonServ.class.getName() : rs.getString(3);
                    def.where = rs.getString(4) == null ? "" : " " + rs.getString(4);
                    def.readTable = rs.getString(5) == null ? def.table : rs.getString(5).toUpperCase();
                }
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "select LISTENER_CLASS, LISTENER_CONF from SY_SERV_LISTENER where SERV_ID=? order by LISTENER_SORT")) {
                ps.setString(1, servId);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        def.listeners.add(new String[] {rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2)});
                    }
                }
            }
            columns(c, def.table, def.columns);
            columns(c, def.readTable, def.readColumns);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return def;
    }

    private static void columns(Connection c, String table, Set<String> columns) throws SQLException {
        try (ResultSet rs = c.getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME").toUpperCase());
            }
        }
    }

    public String getServId() {
        return servId;
    }

    public String getTable() {
        return table;
    }

    /** The table or view that reads use (the table unless the definition names READ_TABLE). */
    public String getReadTable() {
        return readTable;
    }

    public boolean hasReadColumn(Object key) {
        return key instanceof String && readColumns.contains(key);
    }

    public String getPk() {
        return pk;
    }

    public String getServClass() {
        return servClass;
    }

    public String getWhere() {
        return where;
    }

    public Set<String> columns() {
        return columns;
    }

    public boolean hasColumn(Object key) {
        return key instanceof String && columns.contains(key);
    }

    public List<String[]> getListeners() {
        return listeners;
    }
}
