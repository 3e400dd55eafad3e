/*
 * Stand-in for the UM user service: its port type, the module's UserService operations and the
 * UserSoapService look-up by work number, served at one address (UM_HOST_ADDRESS).
 */
package com.rh.standin.um;

import com.rh.pt.um.zhbx.webservice.ServiceException_Exception;
import com.rh.pt.um.zhbx.webservice.UserService;
import com.rh.pt.zhbx.um.webservice.WsSoapResult;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(targetNamespace = "http://service.biz.um.fw.cic.com/", name = "UserService")
public interface UmUserServices extends UserService {

    @WebMethod
    @WebResult(name = "return", targetNamespace = "")
    WsSoapResult queryUserByEmployeeNo(@WebParam(name = "arg0", targetNamespace = "") String userCode,
            @WebParam(name = "arg1", targetNamespace = "") String orgCode,
            @WebParam(name = "arg2", targetNamespace = "") String appCode) throws ServiceException_Exception;
}
