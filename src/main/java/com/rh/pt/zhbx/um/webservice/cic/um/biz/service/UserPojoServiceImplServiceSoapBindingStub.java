/**
 * UserPojoServiceImplServiceSoapBindingStub.java
 *
 * Axis 1.4 client stub of the UM user service UserPojoServiceImplService (document/literal,
 * wrapped), the same remote service that com.rh.pt.um.zhbx.webservice.UserService describes.
 */

package com.rh.pt.zhbx.um.webservice.cic.um.biz.service;

import com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;
import com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserInfo;

public class UserPojoServiceImplServiceSoapBindingStub extends org.apache.axis.client.Stub implements com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService {
    public static final java.lang.String NAMESPACE = "http://service.biz.um.fw.cic.com/";

    /**
     * XML type of userInfo replies. It is also registered as the bean mapping for UserInfo on
     * every Call.
     */
    private static final javax.xml.namespace.QName USER_INFO_QNAME = new javax.xml.namespace.QName(NAMESPACE, "userInfo");
    /**
     * Names the ServiceException fault. It is used both in each operation's fault description and
     * in the bean mapping that lets Axis rebuild the fault detail as a ServiceException.
     */
    private static final javax.xml.namespace.QName FAULT_QNAME = new javax.xml.namespace.QName(NAMESPACE, "ServiceException");
    private static final javax.xml.namespace.QName BOOLEAN_QNAME = new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean");

    /**
     * Indexed by position. Each public method passes its own fixed index, so the order of the
     * static block is part of the contract.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[5];
        // The arguments are the name, the number of string parameters, the XML return type and the
        // Java return class. The two auth operations and authBackInfo take four strings; the two
        // lookups take one.
        _operations[0] = operation("authWithEmpno", 4, BOOLEAN_QNAME, boolean.class);
        _operations[1] = operation("getUserByEmpno", 1, USER_INFO_QNAME, UserInfo.class);
        _operations[2] = operation("getUser", 1, USER_INFO_QNAME, UserInfo.class);
        _operations[3] = operation("authenticate", 4, BOOLEAN_QNAME, boolean.class);
        _operations[4] = operation("authBackInfo", 4, USER_INFO_QNAME, UserInfo.class);
    }

    /**
     * Every operation gets the parameters arg0 to arg(args-1) as optional xsd:string, a return
     * element named return, wrapped literal style and the same ServiceException fault. For
     * example, args 1 yields only arg0.
     */
    private static org.apache.axis.description.OperationDesc operation(java.lang.String name, int args, javax.xml.namespace.QName returnType, java.lang.Class<?> returnClass) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        for (int i = 0; i < args; i++) {
            org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "arg" + i), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
            param.setOmittable(true);
            oper.addParameter(param);
        }
        oper.setReturnType(returnType);
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // The fault description ties the FAULT_QNAME detail element to the ServiceException class
        // and marks it as a complex type.
        oper.addFault(new org.apache.axis.description.FaultDesc(FAULT_QNAME, ServiceException.class.getName(), FAULT_QNAME, true));
        return oper;
    }

    public UserPojoServiceImplServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A supplied service must be an Axis client Service, because it is cast to one just below.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * For each call, copies the timeout, port and endpoint. It then registers bean mappings for
     * UserInfo and ServiceException, so that both replies and faults deserialize into these
     * classes.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setEncodingStyle(null);
            _call.registerTypeMapping(UserInfo.class, USER_INFO_QNAME,
                org.apache.axis.encoding.ser.BeanSerializerFactory.class, org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            _call.registerTypeMapping(ServiceException.class, FAULT_QNAME,
                org.apache.axis.encoding.ser.BeanSerializerFactory.class, org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            return _call;
        }
        catch (java.lang.Throwable _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Shared path for all five operations; it returns the raw reply for each public method to
     * convert.
     */
    private java.lang.Object invoke(int index, java.lang.Object[] args) throws java.rmi.RemoteException, ServiceException {
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[index]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, _operations[index].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            java.lang.Object _resp = _call.invoke(args);
            // A RemoteException returned as the result is thrown rather than passed back.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            extractAttachments(_call);
            return _resp;
        } catch (org.apache.axis.AxisFault axisFaultException) {
            if (axisFaultException.detail != null) {
                if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                    throw (java.rmi.RemoteException) axisFaultException.detail;
                }
                if (axisFaultException.detail instanceof ServiceException) {
                    throw (ServiceException) axisFaultException.detail;
                }
            }
            throw axisFaultException;
        }
    }

    public boolean authWithEmpno(java.lang.String empno, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, ServiceException {
        // The deserialized reply is converted to a Boolean and unboxed to the primitive result.
        return (java.lang.Boolean) org.apache.axis.utils.JavaUtils.convert(invoke(0, new java.lang.Object[] {empno, password, sysCode, ipAddr}), boolean.class);
    }

    /**
     * Index 1 sends empno alone as arg0.
     */
    public UserInfo getUserByEmpno(java.lang.String empno) throws java.rmi.RemoteException, ServiceException {
        return (UserInfo) org.apache.axis.utils.JavaUtils.convert(invoke(1, new java.lang.Object[] {empno}), UserInfo.class);
    }

    public UserInfo getUser(java.lang.String userID) throws java.rmi.RemoteException, ServiceException {
        return (UserInfo) org.apache.axis.utils.JavaUtils.convert(invoke(2, new java.lang.Object[] {userID}), UserInfo.class);
    }

    /**
     * Index 3 has the same four-argument shape as authWithEmpno but identifies the user by ID.
     */
    public boolean authenticate(java.lang.String userID, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, ServiceException {
        return (java.lang.Boolean) org.apache.axis.utils.JavaUtils.convert(invoke(3, new java.lang.Object[] {userID, password, sysCode, ipAddr}), boolean.class);
    }

    /**
     * Index 4 takes the same four arguments as authenticate but returns the user record rather
     * than a boolean.
     */
    public UserInfo authBackInfo(java.lang.String userID, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, ServiceException {
        return (UserInfo) org.apache.axis.utils.JavaUtils.convert(invoke(4, new java.lang.Object[] {userID, password, sysCode, ipAddr}), UserInfo.class);
    }
}
