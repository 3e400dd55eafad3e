/*
 * Logs user changes for HR systems, the PT_SYS rows with ORG_TYPE HR and ORG_SYNC 1, unless the
 * request carries _SyncExtFlag_. After each save, batchSave or delete, one PT_DATA_MODIFY_LOG row
 * is written per user per HR system. Each row has OBJ_TYPE USER, USER_CODE as DATA_IDS, the user
 * as JSON, and SYNC_FLAG NO_SYNC for DataSyncListener to serve. init must run before after, since
 * the stored service id is written into every row.
 */
package com.rh.pt.serv.listener;

import com.rh.core.base.Bean;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HrUserListener{
	
	private Log log = LogFactory.getLog(HrUserListener.class);

	private String serv;
	
	public void init(String serv, String conf) {
		log.info("服务[" + serv + "]信息监听初始化"
				+ (conf.length() > 0 ? "，配置：" + conf : ""));
		this.serv = serv;
	}
	
	public void after(String act, ParamBean paramBean, OutBean result) {
		log.info("操作[" + serv + "." + act + "]执行完成，结果："
				+ result + "参数为：" + paramBean);
		// A non-empty _SyncExtFlag_ skips logging entirely, so those changes create no sync
		// entries.
		if (paramBean.isEmpty("_SyncExtFlag_")) {
			List<Bean> logBeanList = new ArrayList<Bean>();				
			if(act.equals("save")){
				int optType;
				if(paramBean.getAddFlag()){
					optType = ListenerMgr.ADD;
				}else{
					optType = ListenerMgr.MODIFY;
				}
				for(Bean sysBean:getSys()){				
					// For a single save the OutBean is the record logged, so USER_CODE and
					// USER_NAME come from the result, not the request.
					String desc = createDesc(sysBean,result,optType);
					ParamBean logBean = createLogBean(sysBean,result,optType, desc);
					logBeanList.add(logBean);
				}
			}else if(act.equals("batchSave")){
				// Each comma-separated saved id is re-read and logged as MODIFY, even when the
				// batch inserted it; for example, 4 ids and 2 HR systems give 8 rows.
				String dataIds = result.getSaveIds();			
				if(dataIds.length()>0){
					String[] dataId = dataIds.split(",");
					for(String pk : dataId){
						
						Bean userBean = ServDao.find(serv, pk);
						for(Bean sysBean:getSys()){
							String desc = createDesc(sysBean,userBean,ListenerMgr.MODIFY);
							ParamBean logBean = createLogBean(sysBean,userBean,ListenerMgr.MODIFY, desc);
							logBeanList.add(logBean);
						}						
					}
				}
				
			}else if(act.equals("delete")){
				// Deleted users are taken from the result's data list, and each is logged as
				// DELETE.
				List<Bean> delUserList = result.getDataList();
				for(Bean userBean:delUserList){
					for(Bean sysBean:getSys()){
						String desc = createDesc(sysBean,userBean,ListenerMgr.DELETE);
						ParamBean logBean = createLogBean(sysBean,userBean,ListenerMgr.DELETE, desc);
						logBeanList.add(logBean);
					}
				}
			}
			// One insert writes all collected rows; other acts leave the list empty.
			if(logBeanList.size()>0){
				ServDao.creates("PT_DATA_MODIFY_LOG", logBeanList);
			}
		} 
	}
	
	private ParamBean createLogBean(Bean sysBean, Bean userBean, int optType, String desc){
		ParamBean logBean = new ParamBean();
		logBean.setAddFlag(true).set("SERV_ID",serv).set("OBJ_TYPE",ListenerMgr.USER).
			set("SYNC_FLAG",ListenerMgr.NO_SYNC).set("SYS_CODE",sysBean.getId()).
			set("DATA_IDS",userBean.getStr("USER_CODE")).set("DATAS", JsonUtils.toJson(userBean)).
			set("OPT_TYPE",optType).set("DESCRIPTION",desc);
		return logBean;
	}
	/**
	 * With system A, user B and ADD this gives 为A添加了用户：B; DELETE reads as 禁用 and unknown types as
	 * 修改.
	 */
	private String createDesc(Bean sysBean, Bean userBean, int optType){
		String optTypeStr = "";
		switch(optType){
			case ListenerMgr.ADD: optTypeStr = "添加";break;
			case ListenerMgr.MODIFY: optTypeStr = "修改";break;
			case ListenerMgr.DELETE: optTypeStr = "禁用";break;
			default: optTypeStr = "修改";
		}
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("为");
		strBuf.append(sysBean.getStr("SYS_NAME"));
		strBuf.append(optTypeStr);
		strBuf.append("了用户：");
		strBuf.append(userBean.getStr("USER_NAME"));
		return strBuf.toString();
	}
	
	private List<Bean> getSys(){
		return ServDao.finds("PT_SYS", new Bean().set("ORG_TYPE", ListenerMgr.ORG_TYPE_HR)
				.set("ORG_SYNC", 1));
	}
}
