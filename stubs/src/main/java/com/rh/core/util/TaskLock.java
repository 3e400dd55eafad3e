/*
 * Stand-in for the host platform's TaskLock: one holder across servers, as a row of
 * SY_COMM_TASK_LOCK written on its own connection.
 */
package com.rh.core.util;

import com.rh.core.base.db.Transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TaskLock {
    private final String type;
    private final String name;
    private boolean held;

    public TaskLock(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /** Takes the lock; false when another holder has it. */
    public boolean lock() {
        try (Connection c = Transaction.openConnection();
                PreparedStatement ps = c.prepareStatement(
                        "insert into SY_COMM_TASK_LOCK (LOCK_TYPE, LOCK_NAME, LOCK_TIME) values (?, ?, ?)")) {
            ps.setString(1, type);
            ps.setString(2, name);
            ps.setString(3, DateUtils.getDatetime());
            ps.executeUpdate();
            held = true;
        } catch (SQLException e) {
            held = false;
        }
        return held;
    }

    /** Gives the lock back if this one holds it. */
    public void release() {
        if (!held) {
            return;
        }
        try (Connection c = Transaction.openConnection();
                PreparedStatement ps = c.prepareStatement(
                        "delete from SY_COMM_TASK_LOCK where LOCK_TYPE=? and LOCK_NAME=?")) {
            ps.setString(1, type);
            ps.setString(2, name);
            ps.executeUpdate();
            held = false;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
