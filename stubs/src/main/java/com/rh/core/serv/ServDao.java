/*
 * Stand-in for the host platform's ServDao: reads and writes a service's table on H2.
 * A condition is a String starting with "and" (a where clause), any other String (an id), a
 * SqlBean (its equalities and select list) or a Bean (an equality for each key that is a column
 * and has a value, its _WHERE_ text and its _PK_). The service's fixed where is always added.
 */
package com.rh.core.serv;

import com.rh.core.base.Bean;
import com.rh.core.base.db.Transaction;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.DateUtils;
import com.rh.core.util.Lang;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServDao {

    private static class Sql {
        final StringBuilder text = new StringBuilder();
        final List<Object> args = new ArrayList<Object>();

        Sql add(String s, Object... values) {
            text.append(s);
            for (Object v : values) {
                args.add(v);
            }
            return this;
        }
    }

    private static Object value(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof Bean || v instanceof List) {
            return null;
        }
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    private static Sql where(ServDefs def, Object cond, boolean read) {
        Sql sql = new Sql().add(" where 1=1" + def.getWhere());
        if (cond instanceof String || cond instanceof CharSequence) {
            String s = cond.toString().trim();
            if (s.toLowerCase().startsWith("and")) {
                sql.add(" " + s);
            } else {
                sql.add(" and " + def.getPk() + "=?", s);
            }
        } else if (cond instanceof SqlBean) {
            for (Map.Entry<String, Object> e : ((SqlBean) cond).getConds().entrySet()) {
                sql.add(" and " + e.getKey() + "=?", value(e.getValue()));
            }
        } else if (cond instanceof Bean) {
            Bean b = (Bean) cond;
            for (Map.Entry<Object, Object> e : b.entrySet()) {
                if ((read ? def.hasReadColumn(e.getKey()) : def.hasColumn(e.getKey())) && value(e.getValue()) != null) {
                    sql.add(" and " + e.getKey() + "=?", value(e.getValue()));
                }
            }
            if (b.isNotEmpty(Bean.PK)) {
                sql.add(" and " + def.getPk() + "=?", b.getId());
            }
            if (b.isNotEmpty(ParamBean.WHERE)) {
                sql.add(" " + b.getStr(ParamBean.WHERE));
            }
        }
        return sql;
    }

    private static PreparedStatement prepare(Sql sql) throws SQLException {
        PreparedStatement ps = Transaction.getConnection().prepareStatement(sql.text.toString());
        for (int i = 0; i < sql.args.size(); i++) {
            ps.setObject(i + 1, sql.args.get(i));
        }
        return ps;
    }

    private static List<Bean> select(final ServDefs def, final Sql sql) {
        return Transaction.run(new Transaction.Work<List<Bean>>() {
            public List<Bean> run() throws SQLException {
                List<Bean> list = new ArrayList<Bean>();
                try (PreparedStatement ps = prepare(sql); ResultSet rs = ps.executeQuery()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Bean row = new Bean();
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            Object v = rs.getObject(i);
                            if (v instanceof Clob) {
                                v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
                            }
                            row.put(md.getColumnLabel(i).toUpperCase(), v == null ? "" : v);
                        }
                        if (row.containsKey(def.getPk())) {
                            row.put(Bean.PK, row.getStr(def.getPk()));
                        }
                        list.add(row);
                    }
                }
                return list;
            }
        });
    }

    private static int update(final Sql sql) {
        return Transaction.run(new Transaction.Work<Integer>() {
            public Integer run() throws SQLException {
                try (PreparedStatement ps = prepare(sql)) {
                    return ps.executeUpdate();
                }
            }
        });
    }

    /** The rows matching the condition, with an extra where text, an order and a page (limit 0: all). */
    static List<Bean> select(ServDefs def, Object cond, String extWhere, String order, int offset, int limit) {
        String selects = cond instanceof SqlBean ? ((SqlBean) cond).getSelects() : "*";
        Sql sql = new Sql().add("select " + selects + " from " + def.getReadTable());
        Sql where = where(def, cond, true);
        sql.add(where.text.toString(), where.args.toArray());
        if (extWhere != null && !extWhere.trim().isEmpty()) {
            sql.add(" " + extWhere);
        }
        if (order != null && !order.trim().isEmpty()) {
            sql.add(" order by " + order);
        } else if (selects.equals("*")) {
            sql.add(" order by " + def.getPk());
        }
        if (limit > 0) {
            sql.add(" offset ? rows fetch next ? rows only", offset, limit);
        }
        return select(def, sql);
    }

    public static List<Bean> finds(String servId, Object cond) {
        return select(ServDefs.get(servId), cond, null, null, 0, 0);
    }

    public static Bean find(String servId, Object cond) {
        List<Bean> list = select(ServDefs.get(servId), cond, null, null, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(String servId, Object cond) {
        ServDefs def = ServDefs.get(servId);
        Sql sql = new Sql().add("select count(*) N from " + def.getReadTable());
        Sql where = where(def, cond, true);
        sql.add(where.text.toString(), where.args.toArray());
        return select(def, sql).get(0).getInt("N");
    }

    /** The row with this id, whatever the service's fixed where says; null when there is none. */
    static Bean findById(ServDefs def, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        List<Bean> list = select(def, new Sql().add("select * from " + def.getReadTable() + " where " + def.getPk() + "=?", id));
        return list.isEmpty() ? null : list.get(0);
    }

    private static String idOf(ServDefs def, Bean bean) {
        return bean.isNotEmpty(Bean.PK) ? bean.getId() : bean.getStr(def.getPk());
    }

    /** Inserts the bean's columns; the key is the pk column's value or a new UUID. */
    public static Bean create(String servId, Bean bean) {
        ServDefs def = ServDefs.get(servId);
        String id = bean.isNotEmpty(def.getPk()) ? bean.getStr(def.getPk()) : Lang.getUUID();
        bean.set(def.getPk(), id);
        insert(def, bean);
        Bean row = findById(def, id);
        bean.setId(id);
        return row;
    }

    static void insert(ServDefs def, Bean bean) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Sql sql = new Sql();
        for (Map.Entry<Object, Object> e : bean.entrySet()) {
            if (def.hasColumn(e.getKey()) && value(e.getValue()) != null) {
                cols.append(cols.length() > 0 ? "," : "").append(e.getKey());
                marks.append(marks.length() > 0 ? "," : "").append("?");
                sql.args.add(value(e.getValue()));
            }
        }
        if (def.hasColumn("S_MTIME") && !bean.containsKey("S_MTIME")) {
            cols.append(",S_MTIME");
            marks.append(",?");
            sql.args.add(DateUtils.getDatetime());
        }
        sql.text.append("insert into " + def.getTable() + " (" + cols + ") values (" + marks + ")");
        update(sql);
    }

    public static int creates(String servId, List<Bean> beans) {
        for (Bean bean : beans) {
            create(servId, bean);
        }
        return beans.size();
    }

    private static Sql setClause(ServDefs def, Bean bean) {
        Sql sql = new Sql();
        for (Map.Entry<Object, Object> e : bean.entrySet()) {
            if (def.hasColumn(e.getKey()) && !def.getPk().equals(e.getKey())) {
                sql.add((sql.args.isEmpty() ? " set " : ", ") + e.getKey() + "=?", value(e.getValue()));
            }
        }
        if (def.hasColumn("S_MTIME") && !bean.containsKey("S_MTIME")) {
            sql.add((sql.args.isEmpty() ? " set " : ", ") + "S_MTIME=?", DateUtils.getDatetime());
        }
        return sql;
    }

    private static int updateWhere(ServDefs def, Bean setBean, Sql where) {
        Sql set = setClause(def, setBean);
        if (set.args.isEmpty()) {
            return 0;
        }
        Sql sql = new Sql().add("update " + def.getTable() + set.text, set.args.toArray());
        sql.add(where.text.toString(), where.args.toArray());
        return update(sql);
    }

    /** Updates the row of the bean's id with the bean's columns. */
    public static int update(String servId, Bean bean) {
        ServDefs def = ServDefs.get(servId);
        return updateWhere(def, bean, new Sql().add(" where " + def.getPk() + "=?", idOf(def, bean)));
    }

    /** Updates every row matching the condition with the columns of setBean. */
    public static int updates(String servId, Bean setBean, Object cond) {
        ServDefs def = ServDefs.get(servId);
        return updateWhere(def, setBean, where(def, cond, false));
    }

    /** Updates the row of the bean's id when it exists, else inserts it. */
    public static Bean save(String servId, Bean bean) {
        ServDefs def = ServDefs.get(servId);
        String id = idOf(def, bean);
        if (findById(def, id) != null) {
            update(servId, bean);
            return findById(def, id);
        }
        Bean copy = bean.copyOf();
        copy.remove(Bean.PK);
        Bean row = create(servId, copy);
        bean.setId(row.getId());
        bean.set(def.getPk(), row.getId());
        return row;
    }

    private static int remove(ServDefs def, Sql where, Bean values) {
        if (def.hasColumn("S_FLAG")) {
            Bean set = values == null ? new Bean() : values.copyOf();
            set.set("S_FLAG", 2);
            return updateWhere(def, set, where);
        }
        Sql sql = new Sql().add("delete from " + def.getTable());
        sql.add(where.text.toString(), where.args.toArray());
        return update(sql);
    }

    /** Deletes the row of the bean's id: logically (S_FLAG=2) where the table has S_FLAG. */
    public static int delete(String servId, Bean bean) {
        ServDefs def = ServDefs.get(servId);
        return remove(def, new Sql().add(" where " + def.getPk() + "=?", idOf(def, bean)), null);
    }

    static int delete(ServDefs def, String id, Bean values) {
        return remove(def, new Sql().add(" where " + def.getPk() + "=?", id), values);
    }

    /** Deletes every row matching the condition: logically where the table has S_FLAG. */
    public static int deletes(String servId, Object cond) {
        ServDefs def = ServDefs.get(servId);
        return remove(def, where(def, cond, false), null);
    }

    /** Removes every row matching the condition from the table. */
    public static int destroys(String servId, Object cond) {
        ServDefs def = ServDefs.get(servId);
        Sql sql = new Sql().add("delete from " + def.getTable());
        Sql where = where(def, cond, false);
        sql.add(where.text.toString(), where.args.toArray());
        return update(sql);
    }
}
