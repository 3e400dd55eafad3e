/*
 * Stand-in for the host platform's Transaction: one JDBC connection per thread on the H2
 * database, nested begins counted. commit() commits the thread's work so far, rollback() drops
 * it; the outermost end() rolls back what was not committed and gives the connection back.
 */
package com.rh.core.base.db;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;

public class Transaction {
    /** System property naming the JDBC URL of the database. */
    public static final String DB_URL = "pt.db.url";
    public static final String DEFAULT_URL = "jdbc:h2:./data/pt;MODE=Oracle;AUTO_SERVER=TRUE";

    private static DataSource dataSource;

    private static final ThreadLocal<Connection> CONN = new ThreadLocal<Connection>();
    private static final ThreadLocal<Integer> DEPTH = new ThreadLocal<Integer>();

    private static synchronized DataSource getDataSource() throws SQLException {
        if (dataSource == null) {
            JdbcConnectionPool pool = JdbcConnectionPool.create(System.getProperty(DB_URL, DEFAULT_URL), "sa", "");
            try (Connection c = pool.getConnection()) {
                DbSchema.createIfMissing(c);
            }
            dataSource = pool;
        }
        return dataSource;
    }

    /** A connection of its own, outside the thread's transaction, committing each statement. */
    public static Connection openConnection() {
        try {
            Connection c = getDataSource().getConnection();
            c.setAutoCommit(true);
            return c;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isActive() {
        return CONN.get() != null;
    }

    public static void begin() {
        if (CONN.get() == null) {
            Connection c = openConnection();
            try {
                c.setAutoCommit(false);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            CONN.set(c);
            DEPTH.set(0);
        }
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void commit() {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rolls back the thread's work since the last commit. */
    public static void rollback() {
        try {
            getConnection().rollback();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void end() {
        Connection c = CONN.get();
        if (c == null) {
            return;
        }
        int depth = DEPTH.get() - 1;
        DEPTH.set(depth);
        if (depth <= 0) {
            CONN.remove();
            DEPTH.remove();
            try {
                c.rollback();
                c.close();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Work on the thread's connection. */
    public interface Work<T> {
        T run() throws SQLException;
    }

    /** Runs the work in the thread's transaction, or in one of its own, committed, when none is begun. */
    public static <T> T run(Work<T> work) {
        boolean own = !isActive();
        if (own) {
            begin();
        }
        try {
            T t = work.run();
            if (own) {
                commit();
            }
            return t;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (own) {
                end();
            }
        }
    }

    /** The connection of the thread's transaction. */
    public static Connection getConnection() {
        Connection c = CONN.get();
        if (c == null) {
            throw new IllegalStateException("no transaction begun");
        }
        return c;
    }
}
