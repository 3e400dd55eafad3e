/*
 * Declares a JAX-WS service endpoint interface with five operations. Each operation maps onto its
 * own SOAP request and response wrapper elements in one target namespace. A client proxy puts the
 * call's strings into the named request wrapper class and takes the single return value out of the
 * matching response wrapper. Parameters travel as unqualified elements arg0 to arg3, because each
 * WebParam sets an empty namespace. A fault from the remote side surfaces as
 * ServiceException_Exception.
 */
package com.rh.pt.um.zhbx.webservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * ObjectFactory is listed in XmlSeeAlso so that the JAXB context built for this interface also
 * knows the types that factory creates.
 */
@WebService(targetNamespace = "http://service.biz.um.fw.cic.com/", name = "UserService")
@XmlSeeAlso({ObjectFactory.class})
public interface UserService {

    /**
     * Authenticate by employee number
     * 
     * @return returns boolean
     * @throws ServiceException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "authWithEmpno", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.AuthWithEmpno")
    @ResponseWrapper(localName = "authWithEmpnoResponse", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.AuthWithEmpnoResponse")
    public boolean authWithEmpno(

        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.lang.String arg3
    ) throws ServiceException_Exception;

    // Takes one string and returns a UserInfo. The result element is unqualified because WebResult
    // sets an empty namespace.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUserByEmpno", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.GetUserByEmpno")
    @ResponseWrapper(localName = "getUserByEmpnoResponse", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.GetUserByEmpnoResponse")
    public UserInfo getUserByEmpno(

        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    ) throws ServiceException_Exception;

    // Has the same shape as getUserByEmpno, but uses the getUser wrapper elements, so the server
    // tells the two apart only by the request element name.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getUser", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.GetUser")
    @ResponseWrapper(localName = "getUserResponse", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.GetUserResponse")
    public UserInfo getUser(

        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0
    ) throws ServiceException_Exception;

    // Has the same four-string signature as authWithEmpno. On the wire the two differ only in the
    // wrapper localName, so editing that value would call the other operation.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "authenticate", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.Authenticate")
    @ResponseWrapper(localName = "authenticateResponse", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.AuthenticateResponse")
    public boolean authenticate(

        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.lang.String arg3
    ) throws ServiceException_Exception;

    // Takes the same four strings as the two authentication operations but returns a UserInfo
    // instead of a boolean.
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "authBackInfo", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.AuthBackInfo")
    @ResponseWrapper(localName = "authBackInfoResponse", targetNamespace = "http://service.biz.um.fw.cic.com/", className = "com.rh.pt.um.zhbx.webservice.AuthBackInfoResponse")
    public UserInfo authBackInfo(

        @WebParam(name = "arg0", targetNamespace = "")
        java.lang.String arg0,
        @WebParam(name = "arg1", targetNamespace = "")
        java.lang.String arg1,
        @WebParam(name = "arg2", targetNamespace = "")
        java.lang.String arg2,
        @WebParam(name = "arg3", targetNamespace = "")
        java.lang.String arg3
    ) throws ServiceException_Exception;
}
