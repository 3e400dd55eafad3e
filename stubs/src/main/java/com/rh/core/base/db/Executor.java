/*
 * Stand-in for the host platform's SQL executor: runs SQL on the thread's transaction.
 */
package com.rh.core.base.db;

import java.sql.SQLException;
import java.sql.Statement;

public class Executor {
    public int execute(final String sql) {
        return Transaction.run(new Transaction.Work<Integer>() {
            public Integer run() throws SQLException {
                try (Statement st = Transaction.getConnection().createStatement()) {
                    return st.executeUpdate(sql);
                }
            }
        });
    }
}
