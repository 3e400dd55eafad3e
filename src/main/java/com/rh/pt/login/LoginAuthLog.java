/*
 * Scheduled Quartz job that purges expired login authorizations: each run deletes the
 * PT_LOGIN_AUTH rows with S_FLAG = 1 whose LA_ETIME is earlier than the current datetime from
 * DateUtils.getDatetime.
 */
package com.rh.pt.login;

import com.rh.core.base.Bean;
import com.rh.core.comm.schedule.job.InitializeContextJob;
import com.rh.core.serv.ServDao;
import com.rh.core.util.DateUtils;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class LoginAuthLog extends InitializeContextJob {

    @Override
    public void interrupt() {

    }

    protected void executeJob(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        doJob();
    }

    private void doJob() {
        String now = DateUtils.getDatetime();
        Bean paramBean = new Bean();
        paramBean.set("_WHERE_", " and S_FLAG = 1 and LA_ETIME < '" + now + "'");
        ServDao.deletes(LoginAuthMgr.PT_LOGIN_AUTH, paramBean);
    }
}
