/*
 * A JAX-WS client for the user web service. The WSDL URL is resolved once, at class load, from the
 * UM_USER_SERVICE_WSDL configuration entry, with a built-in default. The no-argument constructor
 * binds that URL to the UserPojoServiceImplService name. The getUserPojoServiceImplPort methods
 * return a UserService proxy for the UserPojoServiceImplPort port, optionally with
 * WebServiceFeature settings.
 */
package com.rh.pt.um.zhbx.webservice;

import com.rh.core.comm.ConfMgr;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * 用户服务的WebService客户端。
 * 
 */
@WebServiceClient(name = "UserPojoServiceImplService", targetNamespace = "service.biz.um.cic.com", wsdlLocation = "http://203.0.113.5:7001/um-intf/services/userService?wsdl")
public class UserPojoServiceImplService extends Service {

	private final static URL WSDL_LOCATION;
	static {
		URL url = null;
		try {
			url = new URL(ConfMgr.getConf("UM_USER_SERVICE_WSDL", "http://203.0.113.5:7001/um-intf/services/userService?wsdl"));
		} catch (MalformedURLException e) {
			// URL异常
			e.printStackTrace();
		}
		// If the configured value is not a valid URL, the stack trace is printed and WSDL_LOCATION
		// stays null, and the default constructor then passes that null to Service.
		WSDL_LOCATION = url;
	}

	/**
	 * Lets a caller supply its own WSDL URL and service QName instead of the configured location.
	 */
	public UserPojoServiceImplService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public UserPojoServiceImplService() {
		super(WSDL_LOCATION, new QName("service.biz.um.cic.com", "UserPojoServiceImplService"));
	}

	/**
	 * 
	 * @return returns UserService
	 */
	@WebEndpoint(name = "UserPojoServiceImplPort")
	public UserService getUserPojoServiceImplPort() {
		return super.getPort(new QName("service.biz.um.cic.com", "UserPojoServiceImplPort"), UserService.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure
	 *            on the proxy. Supported features not in the
	 *            <code>features</code> parameter will have their default
	 *            values.
	 * @return returns UserService
	 */
	@WebEndpoint(name = "UserPojoServiceImplPort")
	public UserService getUserPojoServiceImplPort(WebServiceFeature... features) {
		return super.getPort(new QName("service.biz.um.cic.com", "UserPojoServiceImplPort"), UserService.class, features);
	}

}
