/*
 * The manual trigger for the HR organisation sync. startSync reads the SY_COMM_SCHED record whose
 * JOB_CODE is HR_WEBSERVICE_URL and parses its JOB_DATA into a map. It then calls
 * SyncOrgFromHrMgr.start with that map's URL and sequence "0", as the scheduled job does. It
 * returns an ok OutBean on success, and an error when the record is missing or the sync throws.
 */
package com.rh.pt.sync.serv;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.pt.sync.mgr.SyncOrgFromHrMgr;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;

/**
 * 同步HR组织机构服务，从WEBSERVICE接口获取组织机构到本地系统。
 */
public class SyncOrgFromHrServ extends CommonServ {
	
	private static Log log = LogFactory.getLog(SyncOrgFromHrServ.class);

	/**
	 * 根据调度表的任务编码，找到同步的地址，同步HR组织机构到本地系统。<br/>
	 * @param paramBean Bean对象
	 * @return 输出Bean
	 */
	public OutBean startSync(ParamBean paramBean) {
		// 获取调度任务到Bean
		Bean jobBean = ServDao.find("SY_COMM_SCHED",
				new Bean().set("JOB_CODE", "HR_WEBSERVICE_URL"));
		if (jobBean != null) {
			Map<String, String> jobDataMap = new HashMap<String, String>();
			String jobData = jobBean.getStr("JOB_DATA");
			// JOB_DATA is read as comma-separated key=value pairs. For example,
			// "HR_WEBSERVICE_URL=x,A=b" gives the entries HR_WEBSERVICE_URL→x and A→b, and a
			// repeated key keeps its last value.
			String[] data = jobData.split(",");
			for (int i = 0; i < data.length; i++) {
				String s = data[i];
				jobDataMap.put(s.split("=")[0], s.split("=")[1]);
			}
			try {
				SyncOrgFromHrMgr.start(jobDataMap.get("HR_WEBSERVICE_URL"), "0");
			} catch (MalformedURLException e) {
				log.error("手动同步HR组织人员---MalformedURLException" + e.getMessage(), e);
				return new OutBean().setError("同步HR组织机构失败");
			} catch (DocumentException e) {
				log.error("手动同步HR组织人员---DocumentException" + e.getMessage(), e);
				return new OutBean().setError("同步HR组织机构失败");
			}
			return new OutBean().setOk("成功同步HR组织机构！");
		}
		return new OutBean().setError("同步HR组织机构失败");
	}
}
