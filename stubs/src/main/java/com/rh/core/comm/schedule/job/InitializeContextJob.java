/*
 * Stand-in for the host platform's Quartz job base: runs executeJob with a clean context (no
 * session user) and clears the context afterwards.
 */
package com.rh.core.comm.schedule.job;

import com.rh.core.base.Context;

import org.quartz.InterruptableJob;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public abstract class InitializeContextJob implements InterruptableJob {

    public void execute(JobExecutionContext context) throws JobExecutionException {
        Context.setOnlineUserState(null);
        Context.setRequest(null, null);
        try {
            executeJob(context);
        } finally {
            Context.setOnlineUserState(null);
        }
    }

    protected abstract void executeJob(JobExecutionContext context) throws JobExecutionException;

    public abstract void interrupt();
}
