/*
 * Stand-in for the host platform's SQL executor: runs SQL on the thread's transaction.
 */
package com.rh.core.base.db;

import java.sql.SQLException;
import java.sql.Statement;

public class Executor {
    public int execute(String sql) {
        boolean own = !Transaction.isActive();
        if (own) {
            Transaction.begin();
        }
        try (Statement st = Transaction.getConnection().createStatement()) {
            int n = st.executeUpdate(sql);
            if (own) {
                Transaction.commit();
            }
            return n;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + ": " + sql, e);
        } finally {
            if (own) {
                Transaction.end();
            }
        }
    }
}
