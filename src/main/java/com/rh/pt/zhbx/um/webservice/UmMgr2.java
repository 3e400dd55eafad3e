/*
 * A service action that checks whether a work number belongs to a UM user with status "A". It gets
 * a UserService stub from UserPojoServiceImplServiceLocator, with the endpoint taken from the
 * UM_HOST_ADDRESS configuration entry, and calls getUserByEmpno. The reply becomes an ok or error
 * OutBean, and no user fields are copied into it.
 */
package com.rh.pt.zhbx.um.webservice;

import com.rh.core.comm.ConfMgr;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.pt.sync.mgr.SyncOrgFromHrJob;
import com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;
import com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserInfo;
import com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService;
import com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceLocator;

import java.rmi.RemoteException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这是WebService Axis版的客户端实现类
 */
public class UmMgr2 extends CommonServ {
	private static Log log = LogFactory.getLog(SyncOrgFromHrJob.class);
	private static final String UM_HOST_ADDRESS = "UM_HOST_ADDRESS"; // um配置的服务地址
	/**
	 * The only status isLegitimate accepts. Any other value is reported as invalid data.
	 */
	private static final String UM_USER_STATUS_A = "A"; 
	/**
	 * 查询um用户信息
	 * @param paramBean
	 * @return outBean
	 */
	public OutBean getUmUser(ParamBean paramBean){
		OutBean out = new OutBean();
		String  userWorkNum = paramBean.getStr("USER_WORK_NUM");
		// A null, empty or whitespace-only work number returns this error before any remote call
		// is made.
		if(StringUtils.isBlank(userWorkNum)){
			return out.setError("工号为空");
		}
		//调用WebService端的服务
        UserPojoServiceImplServiceLocator locator = new UserPojoServiceImplServiceLocator();  
        locator.setUserPojoServiceImplPortEndpointAddress(ConfMgr.getConf(UM_HOST_ADDRESS, ""));  
        try {  
        	// 接口端
			UserService empInfo = locator.getUserPojoServiceImplPort();
			

			UserInfo userInfo = empInfo.getUserByEmpno(userWorkNum);
			// A user with status "A" gives ok. A null result or any other status gives the same
			// error, so the caller cannot tell "not found" from "inactive".
			if(isLegitimate(userInfo)){ // 合法
        		out.setOk("数据合法");
        	}else{
        		out.setError("数据不合法");
        	}
			
		} catch (ServiceException e) {
			log.error(e);
			e.printStackTrace();
			out.setError("查询UM用户失败");
		} catch (RemoteException e) {
			log.error(e);
			e.printStackTrace();
			out.setError("查询UM用户失败");
		} catch (javax.xml.rpc.ServiceException e) {
			log.error(e);
			e.printStackTrace();
			out.setError("查询UM用户失败");
		}  
        
        return out;
	}
	
	/*
	 * --------------------------------------------------------------功能性方法------------------------------------
	 */
	
	/**
	 * 判断数据是否合法
	 * @param userInfo
	 * @return
	 */
	private boolean isLegitimate(UserInfo userInfo){
		// The comparison is exact and case-sensitive, so for example "a" or "A " is rejected.
		boolean isLegitimate = false;
		if(userInfo != null && userInfo.getUserStatus().equals(UM_USER_STATUS_A)){
			isLegitimate = true;
		}
		return isLegitimate;
	}
}
