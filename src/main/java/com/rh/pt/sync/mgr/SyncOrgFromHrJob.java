/*
 * A Quartz job that reads HR_WEBSERVICE_URL from its job data map and runs SyncOrgFromHrMgr.start
 * with that URL and sequence "0". A malformed URL or a document parsing failure is logged and
 * swallowed, so the job returns normally instead of throwing JobExecutionException.
 */
package com.rh.pt.sync.mgr;

import com.rh.core.comm.schedule.job.InitializeContextJob;

import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 定时任务，通过WebService接口同步HR组织机构。
 *
 */
public class SyncOrgFromHrJob extends InitializeContextJob {
	private static Log log = LogFactory.getLog(SyncOrgFromHrJob.class);

	/**
	 * 执行同步
	 * 
	 * @param jc
	 *            JobContext
	 */
	protected void executeJob(JobExecutionContext jc)
			throws JobExecutionException {
		JobDataMap jobData = jc.getJobDetail().getJobDataMap();
		String url = jobData.getString("HR_WEBSERVICE_URL");
		// The manual sync service passes the same starting sequence "0".
		String seq = "0";
		try {
			SyncOrgFromHrMgr.start(url, seq);
		} catch (MalformedURLException e) {
			log.error("自动同步HR组织人员---MalformedURLException" + e.getMessage(), e);
		} catch (DocumentException e) {
			log.error("自动同步HR组织人员---DocumentException" + e.getMessage(), e);
		}
	}

	/**
	 * 是否中途取消
	 */
	public void interrupt() {
	}

}
