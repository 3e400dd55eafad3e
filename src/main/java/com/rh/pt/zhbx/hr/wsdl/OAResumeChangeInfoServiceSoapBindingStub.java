/**
 * OAResumeChangeInfoServiceSoapBindingStub.java
 *
 * Axis 1.4 client stub of OrgWebService (document/literal, wrapped).
 */

package com.rh.pt.zhbx.hr.wsdl;

public class OAResumeChangeInfoServiceSoapBindingStub extends org.apache.axis.client.Stub implements com.rh.pt.zhbx.hr.wsdl.OrgWebService {
    public static final java.lang.String NAMESPACE = "http://wsdl.hr.zhbx.pt.rh.com";

    /**
     * These operation descriptions are shared by every instance. invokeString picks one by index,
     * so the array order must match the index each public method passes.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[2];
        // Index 0 is getOrgUnitChangeInfo and index 1 is getEmployeeChangeInfo. Both take one
        // string and return one string.
        _operations[0] = stringOperation("getOrgUnitChangeInfo");
        _operations[1] = stringOperation("getEmployeeChangeInfo");
    }

    /**
     * Builds a wrapped document/literal operation with a single xsd:string input named num. The
     * xsd:string result is read from the element return.
     */
    private static org.apache.axis.description.OperationDesc stringOperation(java.lang.String name) {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(name);
        org.apache.axis.description.ParameterDesc param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "num"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false);
        // Marks the num parameter as optional, with minOccurs 0.
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        oper.setReturnClass(java.lang.String.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    public OAResumeChangeInfoServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // When no service is supplied, a new Axis Service is created. Either way the cast below
        // requires an Axis client Service, so passing any other javax.xml.rpc.Service fails with
        // ClassCastException.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // The endpoint is only stored here; createCall applies it to each new Call.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Each invocation gets a fresh Call that carries the stub's timeout, port name and endpoint.
     * Any failure while building it is rewrapped as an AxisFault.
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
            return _call;
        }
        catch (java.lang.Throwable _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Shared by both operations. It configures the call for SOAP 1.1 with an empty SOAPAction, no
     * xsi:type attributes and no multi-ref encoding, then sends num as the only wrapped argument.
     */
    private java.lang.String invokeString(int index, java.lang.String num) throws java.rmi.RemoteException {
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
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {num});
        // An invoke result that is itself a RemoteException is thrown rather than converted.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        // JavaUtils.convert coerces the deserialized reply object to String.
        return (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_resp, java.lang.String.class);
    }

    public java.lang.String getOrgUnitChangeInfo(java.lang.String num) throws java.rmi.RemoteException {
        return invokeString(0, num);
    }

    public java.lang.String getEmployeeChangeInfo(java.lang.String num) throws java.rmi.RemoteException {
        return invokeString(1, num);
    }
}
