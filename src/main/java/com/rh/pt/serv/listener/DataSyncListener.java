/*
 * Actions on PT_DATA_MODIFY_LOG, the change log that the listeners write. getData lists one
 * system's pending entries (SYNC_FLAG 2, ListenerMgr.NO_SYNC). syncSuccess and syncFail record the
 * outcome for one entry by logId.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.DateUtils;

import java.util.List;

public class DataSyncListener extends CommonServ{
	
	public void syncSuccess(ParamBean bean){
		String logId = bean.getStr("logId");
		String description = bean.getStr("description");
		if(description.length()==0){
			description = "同步成功！";
		}
		Bean logBean = ServDao.find("PT_DATA_MODIFY_LOG",logId);
		// The result is appended after @@ rather than replacing the text; for example, 为A添加了部门：B
		// becomes 为A添加了部门：B@@同步成功！.
		logBean.set("SYNC_FLAG",ListenerMgr.YES_SYNC).set("SYNC_TIME",DateUtils.getDatetime()).
			set("DESCRIPTION",logBean.getStr("DESCRIPTION")+"@@"+description);
		ServDao.save("PT_DATA_MODIFY_LOG",logBean);
	}
	
	public void syncFail(ParamBean bean){
		String logId = bean.getStr("logId");
		String description = bean.getStr("description");
		if(description.length()<0){
			description = "同步成功！";
		}
		Bean logBean = ServDao.find("PT_DATA_MODIFY_LOG",logId);
		// A failure leaves SYNC_FLAG at NO_SYNC, so getData returns the entry again.
		logBean.set("SYNC_FLAG",ListenerMgr.NO_SYNC).set("SYNC_TIME",DateUtils.getDatetime()).set("DESCRIPTION", logBean.getStr("DESCRIPTION")+"@@"+description);
		ServDao.save("PT_DATA_MODIFY_LOG",logBean);
	}

	public OutBean getData(ParamBean bean){
		OutBean outBean = new OutBean();
		String sysId = bean.getStr("sysId");
		ParamBean paramBean = new ParamBean();
		// 转义单引号，防止 SQL 注入
		paramBean.setWhere(" and SYNC_FLAG = 2 and SYS_CODE = '"+sysId.replace("'", "''")+"'");
		List<Bean> listBean = ServDao.finds("PT_DATA_MODIFY_LOG", paramBean);
		outBean.set("dateList",listBean.toString());
		return outBean;
	}
}
