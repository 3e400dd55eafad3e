/*
 * An Axis client service that builds UserSoapServiceSoapBindingStub proxies for its single port,
 * UserSoapServiceImplPort. The endpoint address and the port name are mutable instance fields that
 * are read each time a stub is created. So setUserSoapServiceImplPortEndpointAddress or
 * setEndpointAddress must run before getUserSoapServiceImplPort or getPort for a new address to
 * apply. Lookups by interface, by qualified port name or by plain name all end in constructing a
 * new stub.
 */
package com.rh.pt.zhbx.um.webservice;

@SuppressWarnings("rawtypes")
public class UserSoapService_ServiceLocator extends org.apache.axis.client.Service implements com.rh.pt.zhbx.um.webservice.UserSoapService_Service {

    public UserSoapService_ServiceLocator() {
    }


    /**
     * Hands an Axis engine configuration to the base service; the default address and port name
     * fields still apply.
     */
    public UserSoapService_ServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Initializes the base service from a WSDL location and service name. The stub factories below
     * still connect to the address field.
     */
    public UserSoapService_ServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for UserSoapServiceImplPort
    private java.lang.String UserSoapServiceImplPort_address = "http://203.0.113.13:8080/testws/ws/soap/userservice";

    /**
     * Returns the built-in default until an endpoint setter replaces it.
     */
    public java.lang.String getUserSoapServiceImplPortAddress() {
        return UserSoapServiceImplPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String UserSoapServiceImplPortWSDDServiceName = "UserSoapServiceImplPort";

    public java.lang.String getUserSoapServiceImplPortWSDDServiceName() {
        return UserSoapServiceImplPortWSDDServiceName;
    }

    /**
     * Affects only stubs created afterwards, because each factory reads the name when it labels a
     * new stub.
     */
    public void setUserSoapServiceImplPortWSDDServiceName(java.lang.String name) {
        UserSoapServiceImplPortWSDDServiceName = name;
    }

    public com.rh.pt.zhbx.um.webservice.UserSoapService_PortType getUserSoapServiceImplPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address, including an empty one, is rethrown as a JAX-RPC
            // ServiceException, so callers catch a single exception type.
            endpoint = new java.net.URL(UserSoapServiceImplPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getUserSoapServiceImplPort(endpoint);
    }

    public com.rh.pt.zhbx.um.webservice.UserSoapService_PortType getUserSoapServiceImplPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // A fresh stub bound to this locator on every call; nothing is cached.
            com.rh.pt.zhbx.um.webservice.UserSoapServiceSoapBindingStub _stub = new com.rh.pt.zhbx.um.webservice.UserSoapServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getUserSoapServiceImplPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public void setUserSoapServiceImplPortEndpointAddress(java.lang.String address) {
        UserSoapServiceImplPort_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @SuppressWarnings("unchecked")
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches UserSoapService_PortType or any subtype of it. Anything thrown inside, such
            // as a bad address, is rewrapped as ServiceException.
            if (com.rh.pt.zhbx.um.webservice.UserSoapService_PortType.class.isAssignableFrom(serviceEndpointInterface)) {
                com.rh.pt.zhbx.um.webservice.UserSoapServiceSoapBindingStub _stub = new com.rh.pt.zhbx.um.webservice.UserSoapServiceSoapBindingStub(new java.net.URL(UserSoapServiceImplPort_address), this);
                _stub.setPortName(getUserSoapServiceImplPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached when the requested interface is not this service's port type.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @SuppressWarnings("unchecked")
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the lookup falls back to matching by interface.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace carrying this local name selects the
        // port.
        if ("UserSoapServiceImplPort".equals(inputPortName)) {
            return getUserSoapServiceImplPort();
        }
        else  {
            // Any other name still yields the stub for the interface, relabelled with the QName
            // given.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://webservice.um.cic.com", "UserSoapService");
    }

    private java.util.HashSet ports = null;

    @SuppressWarnings("unchecked")
	public java.util.Iterator getPorts() {
        // Built once on first use and then reused; it holds exactly one port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://webservice.um.cic.com", "UserSoapServiceImplPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Accepts only this exact name. A null or unknown name throws and leaves the current address
// unchanged.
if ("UserSoapServiceImplPort".equals(portName)) {
            setUserSoapServiceImplPortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Delegates using only the local part, so the namespace plays no role.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
