/*
 * A scheduled Quartz job that prunes two log tables through ServDao. It first deletes PT_SYNC_LOGS
 * rows whose S_ATIME is before the date three months back. It then deletes PT_DATA_MODIFY_LOG rows
 * with SYNC_FLAG=1 that were created before the date one month back. executeJob only delegates to
 * doJob, which can also be called directly.
 */
package com.rh.pt.sync.mgr;

import com.rh.core.comm.schedule.job.InitializeContextJob;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.DateUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 清理日志。
 * 删除3个月以上的同步日志、删除一个月以前已经同步了的变更日志。
 */
public class ClearLogJob extends InitializeContextJob {
	
	private static Log log = LogFactory.getLog(ClearLogJob.class);
	
	/**
	 * 没有中断任务
	 */
	public void interrupt() {
	}

	/**
	 * 执行任务
	 * 
	 * @param context
	 *            相关的JobExecution信息由Quartz传参
	 */
	@Override
	protected void executeJob(JobExecutionContext context)
			throws JobExecutionException {
		doJob();
	}

	public void doJob() {
		ParamBean paramBean = new ParamBean();
		log.debug("开始清理一个季度前从HR同步组织机构的日志");
		// 删除3个月以上的同步日志
		paramBean.setWhere(" and S_ATIME < '" + DateUtils.getCertainMonth(-3) + "'");
		ServDao.destroys("PT_SYNC_LOGS", paramBean);
		
		log.debug("开始清理一个月以前并且已经同步了的组织机构变更日志数据");
		// 删除一个月以前已经同步了的变更数据日志
		paramBean.setWhere(" and SYNC_FLAG=1 and CREATE_TIME < '" + DateUtils.getCertainMonth(-1) + "'");
		ServDao.destroys("PT_DATA_MODIFY_LOG", paramBean);
	}
}
