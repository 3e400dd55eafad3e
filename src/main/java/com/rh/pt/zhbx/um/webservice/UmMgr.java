/*
 * Looks up a UM user by work number, organization code and application code over the SOAP port and
 * flattens the reply into a Bean. Each call builds a new locator, points it at the configured
 * UM_HOST_ADDRESS, gets a stub and sends one queryUserByEmployeeNo request.
 */
package com.rh.pt.zhbx.um.webservice;

import com.rh.core.base.Bean;
import com.rh.core.comm.ConfMgr;
import com.rh.pt.sync.mgr.SyncOrgFromHrJob;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UmMgr {
	private static Log log = LogFactory.getLog(SyncOrgFromHrJob.class);
	private static final String UM_HOST_ADDRESS = "UM_HOST_ADDRESS"; // um配置的服务地址

	/**
	 * 通过工号，组织机构代码，应用标识来获取um用户信息
	 * 
	 * @param userWorkNum
	 *            工号
	 * @param deptCode
	 *            组织机构代码
	 * @param sysCode
	 *            应用标识
	 * @return 用户信息
	 */
	public static Bean getUmUser(String userWorkNum, String deptCode, String sysCode) {
		UserSoapService_ServiceLocator locator = new UserSoapService_ServiceLocator();
		// An empty configured address makes building the endpoint URL fail, which ends in the
		// ServiceException branch and a null return.
		locator.setUserSoapServiceImplPortEndpointAddress(ConfMgr.getConf(UM_HOST_ADDRESS, ""));
		UserSoapService_PortType portType;
		Bean out = null;
		try {
			portType = locator.getUserSoapServiceImplPort();
			
			WsSoapResult result = portType.queryUserByEmployeeNo(userWorkNum, deptCode, sysCode);
			// Not found, a blank user id and any failure all return null.
			if (result == null || StringUtils.isBlank(result.getUserId())) {
				return out;	
			}
			
			out = new Bean();
			out.set("USER_ID", result.getUserId())
				.set("USER_NAME", result.getUserName())
				.set("WORK_NUM", result.getEmployeeNo())
				.set("DEPT_CODE", result.getOrgCode())
				.set("DEPT_NAME", result.getOrgName());
		} catch (RemoteException e) {
			log.error("UM接口异常49行", e);
		} catch (ServiceException e) {
			log.error("UM接口异常51行", e);
		}
		return out;
	}
}
