/**
 * UserSoapServiceSoapBindingStub.java
 *
 * Axis 1.4 client stub of the UM SOAP user service (document/literal, wrapped).
 */

package com.rh.pt.zhbx.um.webservice;

public class UserSoapServiceSoapBindingStub extends org.apache.axis.client.Stub implements com.rh.pt.zhbx.um.webservice.UserSoapService_PortType {
    public static final java.lang.String NAMESPACE = "http://service.biz.um.fw.cic.com/";

    /**
     * XML type of the reply bean. It is used both as every operation's return type and in the type
     * mapping registered on each Call.
     */
    private static final javax.xml.namespace.QName RESULT_QNAME = new javax.xml.namespace.QName(NAMESPACE, "wsSoapResult");

    /**
     * Indexed by the invoke(n, ...) calls in the public methods, so reordering the static block
     * below would route calls to the wrong operation.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[4];
        // The second argument is the parameter count: the two login operations take four strings
        // and the two query operations take three.
        _operations[0] = operation("loginByUserId", 4);
        _operations[1] = operation("queryUserByUserId", 3);
        _operations[2] = operation("queryUserByEmployeeNo", 3);
        _operations[3] = operation("loginByEmployeeNo", 4);
    }

    /**
     * Creates the parameters arg0 to arg(args-1) in order, each an optional xsd:string. For
     * example, args 3 gives arg0, arg1 and arg2, matching the positions in the Object[] that
     * invoke sends.
     */
    private static org.apache.axis.description.OperationDesc operation(java.lang.String name, int args) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        for (int i = 0; i < args; i++) {
            org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "arg" + i), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
            param.setOmittable(true);
            oper.addParameter(param);
        }
        oper.setReturnType(RESULT_QNAME);
        oper.setReturnClass(com.rh.pt.zhbx.um.webservice.WsSoapResult.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    public UserSoapServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // Without a supplied service a new Axis Service is created. A supplied one must be an Axis
        // client Service because of the cast that follows.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Besides the timeout, port and endpoint, each Call registers a bean mapping for WsSoapResult.
     * This lets the wsSoapResult reply element deserialize into that class.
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
            _call.registerTypeMapping(com.rh.pt.zhbx.um.webservice.WsSoapResult.class, RESULT_QNAME,
                org.apache.axis.encoding.ser.BeanSerializerFactory.class, org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            return _call;
        }
        catch (java.lang.Throwable _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Common path for all four operations. It selects the description by index, sets SOAP 1.1 with
     * an empty SOAPAction and no type attributes or multi-refs, sends args positionally and
     * converts the reply to WsSoapResult.
     */
    private com.rh.pt.zhbx.um.webservice.WsSoapResult invoke(int index, java.lang.Object[] args) throws java.rmi.RemoteException {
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
        java.lang.Object _resp = _call.invoke(args);
        // A RemoteException returned instead of thrown is rethrown here.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        // Attachments are read back only after a reply that is not a fault.
        extractAttachments(_call);
        return (com.rh.pt.zhbx.um.webservice.WsSoapResult) org.apache.axis.utils.JavaUtils.convert(_resp, com.rh.pt.zhbx.um.webservice.WsSoapResult.class);
    }

    /**
     * The argument order must match the arg0 to arg3 parameters: user id, password, app code,
     * client IP.
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult loginByUserId(java.lang.String userId, java.lang.String pass, java.lang.String appCode, java.lang.String clientIp) throws java.rmi.RemoteException {
        return invoke(0, new java.lang.Object[] {userId, pass, appCode, clientIp});
    }

    /**
     * A three-argument query, sent as arg0 to arg2.
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult queryUserByUserId(java.lang.String userId, java.lang.String orgcode, java.lang.String appCode) throws java.rmi.RemoteException {
        return invoke(1, new java.lang.Object[] {userId, orgcode, appCode});
    }

    public com.rh.pt.zhbx.um.webservice.WsSoapResult queryUserByEmployeeNo(java.lang.String userCode, java.lang.String orgCode, java.lang.String appCode) throws java.rmi.RemoteException {
        return invoke(2, new java.lang.Object[] {userCode, orgCode, appCode});
    }

    /**
     * Uses index 3, not 1, because the array order is login by id, query by id, query by employee
     * number, then login by employee number.
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult loginByEmployeeNo(java.lang.String employeeNo, java.lang.String pass, java.lang.String appCode, java.lang.String clientIp) throws java.rmi.RemoteException {
        return invoke(3, new java.lang.Object[] {employeeNo, pass, appCode, clientIp});
    }
}
