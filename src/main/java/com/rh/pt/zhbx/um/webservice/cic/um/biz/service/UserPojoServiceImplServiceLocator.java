/*
 * An Axis client service, used by UmMgr2, that produces UserPojoServiceImplServiceSoapBindingStub
 * proxies typed as UserService for the single port UserPojoServiceImplPort. The address and port
 * name are kept in mutable fields that every stub creation reads. An address set with
 * setUserPojoServiceImplPortEndpointAddress or setEndpointAddress therefore has to come before the
 * stub is requested. Lookup by interface, by qualified name or by plain port name each ends in
 * building a new stub.
 */
package com.rh.pt.zhbx.um.webservice.cic.um.biz.service;

@SuppressWarnings("rawtypes")
public class UserPojoServiceImplServiceLocator extends org.apache.axis.client.Service implements com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplService {

    public UserPojoServiceImplServiceLocator() {
    }


    /**
     * Forwards an Axis engine configuration to the base service; the address and port name
     * defaults are kept.
     */
    public UserPojoServiceImplServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    /**
     * Initializes the base service from a WSDL location and service name; stubs are still aimed at
     * the address field.
     */
    public UserPojoServiceImplServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for UserPojoServiceImplPort
    private java.lang.String UserPojoServiceImplPort_address = "http://10.196.20.5:7001/um-intf/services/userService";

    /**
     * The default address until either endpoint setter overwrites it.
     */
    public java.lang.String getUserPojoServiceImplPortAddress() {
        return UserPojoServiceImplPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String UserPojoServiceImplPortWSDDServiceName = "UserPojoServiceImplPort";

    public java.lang.String getUserPojoServiceImplPortWSDDServiceName() {
        return UserPojoServiceImplPortWSDDServiceName;
    }

    /**
     * Only stubs built after this call carry the new name.
     */
    public void setUserPojoServiceImplPortWSDDServiceName(java.lang.String name) {
        UserPojoServiceImplPortWSDDServiceName = name;
    }

    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService getUserPojoServiceImplPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed address, including an empty configured value, surfaces as a JAX-RPC
            // ServiceException; UmMgr2 catches that exception separately.
            endpoint = new java.net.URL(UserPojoServiceImplPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getUserPojoServiceImplPort(endpoint);
    }

    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService getUserPojoServiceImplPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // No caching: every request constructs a new stub tied to this locator.
            com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub _stub = new com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getUserPojoServiceImplPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public void setUserPojoServiceImplPortEndpointAddress(java.lang.String address) {
        UserPojoServiceImplPort_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @SuppressWarnings("unchecked")
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // True for UserService itself or any subtype. Throwables raised while building the
            // stub are rewrapped as ServiceException.
            if (com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService.class.isAssignableFrom(serviceEndpointInterface)) {
                com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub _stub = new com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub(new java.net.URL(UserPojoServiceImplPort_address), this);
                _stub.setPortName(getUserPojoServiceImplPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // The message names the interface that has no stub here.
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @SuppressWarnings("unchecked")
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A missing port name falls back to the interface lookup.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // The namespace is ignored; only the local name has to match.
        if ("UserPojoServiceImplPort".equals(inputPortName)) {
            return getUserPojoServiceImplPort();
        }
        else  {
            // Unrecognized names still get the interface stub, with the supplied QName set as its
            // port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName on each call, in the service namespace also used by getPorts.
        return new javax.xml.namespace.QName("service.biz.um.cic.com", "UserPojoServiceImplService");
    }

    private java.util.HashSet ports = null;

    @SuppressWarnings("unchecked")
	public java.util.Iterator getPorts() {
        // Filled lazily on the first call and reused afterwards; it contains one port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("service.biz.um.cic.com", "UserPojoServiceImplPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Only the exact port name is accepted; any other name, or null, throws before the address is
// touched.
if ("UserPojoServiceImplPort".equals(portName)) {
            setUserPojoServiceImplPortEndpointAddress(address);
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
        // Reduces the QName to its local part and reuses the string overload.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
