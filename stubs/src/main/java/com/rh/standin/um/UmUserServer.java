/*
 * Stand-in for the UM user service (UserPojoServiceImplService, and the UserSoapService look-up),
 * served over SOAP on this machine with its WSDL at ?wsdl. Users are read from a data file whose
 * path is the setting pt.um.data: <users><user><userId/><employeeNo/><userName/><userStatus/>
 * <orgCode/><orgName/><loginPassword/></user></users>. An unknown user gives no user.
 */
package com.rh.standin.um;

import com.rh.core.comm.ConfMgr;
import com.rh.pt.um.zhbx.webservice.ServiceException;
import com.rh.pt.um.zhbx.webservice.ServiceException_Exception;
import com.rh.pt.um.zhbx.webservice.UserInfo;
import com.rh.pt.zhbx.um.webservice.WsSoapResult;

import java.io.File;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

@WebService(endpointInterface = "com.rh.standin.um.UmUserServices", targetNamespace = "service.biz.um.cic.com",
        serviceName = "UserPojoServiceImplService", portName = "UserPojoServiceImplPort")
public class UmUserServer implements UmUserServices {
    public static final String PATH = "/um-intf/services/userService";

    /** Publishes the service on localhost at the port; its address is answered. */
    public static String start(int port) {
        String address = "http://localhost:" + port + PATH;
        Endpoint.publish(address, new UmUserServer());
        return address;
    }

    private static Element find(String field, String value) throws ServiceException_Exception {
        try {
            Element users = new SAXReader().read(new File(ConfMgr.getConf("pt.um.data", "stubs/data/um-users.xml"))).getRootElement();
            for (Element user : users.elements("user")) {
                if (value != null && value.equals(user.elementTextTrim(field))) {
                    return user;
                }
            }
            return null;
        } catch (DocumentException e) {
            ServiceException info = new ServiceException();
            info.setErrcode("DATA");
            throw new ServiceException_Exception(e.getMessage(), info, e);
        }
    }

    private static UserInfo userInfo(Element user) {
        if (user == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setUserId(user.elementTextTrim("userId"));
        info.setEmployeeNo(user.elementTextTrim("employeeNo"));
        info.setUserName(user.elementTextTrim("userName"));
        info.setUserStatus(user.elementTextTrim("userStatus"));
        info.setOrgCode(user.elementTextTrim("orgCode"));
        info.setOrgName(user.elementTextTrim("orgName"));
        return info;
    }

    private static boolean passwordMatches(Element user, String password) {
        return user != null && password != null && password.equals(user.elementTextTrim("loginPassword"));
    }

    public boolean authWithEmpno(String empno, String password, String sysCode, String ipAddr) throws ServiceException_Exception {
        return passwordMatches(find("employeeNo", empno), password);
    }

    public UserInfo getUserByEmpno(String empno) throws ServiceException_Exception {
        return userInfo(find("employeeNo", empno));
    }

    public UserInfo getUser(String userId) throws ServiceException_Exception {
        return userInfo(find("userId", userId));
    }

    public boolean authenticate(String userId, String password, String sysCode, String ipAddr) throws ServiceException_Exception {
        return passwordMatches(find("userId", userId), password);
    }

    public UserInfo authBackInfo(String userId, String password, String sysCode, String ipAddr) throws ServiceException_Exception {
        Element user = find("userId", userId);
        return passwordMatches(user, password) ? userInfo(user) : null;
    }

    public WsSoapResult queryUserByEmployeeNo(String userCode, String orgCode, String appCode) throws ServiceException_Exception {
        Element user = find("employeeNo", userCode);
        if (user == null) {
            return null;
        }
        WsSoapResult result = new WsSoapResult();
        result.setUserId(user.elementTextTrim("userId"));
        result.setUserName(user.elementTextTrim("userName"));
        result.setEmployeeNo(user.elementTextTrim("employeeNo"));
        result.setOrgCode(user.elementTextTrim("orgCode"));
        result.setOrgName(user.elementTextTrim("orgName"));
        return result;
    }
}
