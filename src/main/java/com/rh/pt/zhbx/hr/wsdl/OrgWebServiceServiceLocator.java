/*
 * Implements OrgWebServiceService on the Axis client Service and hands out SOAP binding stubs for
 * its single OAResumeChangeInfoService port. The endpoint address and port name are mutable
 * fields. Each stub is built from their values at the moment of the call, so a setter affects only
 * stubs created afterwards. The interface and port-name lookups and both setEndpointAddress forms
 * all funnel into these fields. URL and Axis failures are wrapped in ServiceException.
 */
package com.rh.pt.zhbx.hr.wsdl;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class OrgWebServiceServiceLocator extends Service implements OrgWebServiceService {

    public OrgWebServiceServiceLocator() {
    }


    public OrgWebServiceServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public OrgWebServiceServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Default endpoint. All three address setters overwrite this one field.
     */
    private java.lang.String OAResumeChangeInfoService_address = "http://203.0.113.1:8080/zhcx/services/OAResumeChangeInfoService";

    public void setOAResumeChangeInfoServiceAddress(java.lang.String address) {
        OAResumeChangeInfoService_address = address;
    }

    public java.lang.String getOAResumeChangeInfoServiceAddress() {
        return OAResumeChangeInfoService_address;
    }

    private java.lang.String OAResumeChangeInfoServiceWSDDServiceName = "OAResumeChangeInfoService";

    public java.lang.String getOAResumeChangeInfoServiceWSDDServiceName() {
        return OAResumeChangeInfoServiceWSDDServiceName;
    }

    public void setOAResumeChangeInfoServiceWSDDServiceName(java.lang.String name) {
        OAResumeChangeInfoServiceWSDDServiceName = name;
    }

    public OrgWebService getOAResumeChangeInfoService() throws ServiceException {
       URL endpoint;
        try {
            // An address that cannot be parsed fails here, as a ServiceException wrapping the
            // MalformedURLException, before any stub exists.
            endpoint = new URL(OAResumeChangeInfoService_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getOAResumeChangeInfoService(endpoint);
    }

    @Override
    public OrgWebService getOAResumeChangeInfoService(URL portAddress) throws ServiceException {
        try {
            // The stub gets this locator as its service. An AxisFault thrown while building it is
            // rewrapped, so callers see only ServiceException.
            OAResumeChangeInfoServiceSoapBindingStub _stub = new OAResumeChangeInfoServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getOAResumeChangeInfoServiceWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }

    public void setOAResumeChangeInfoServiceEndpointAddress(java.lang.String address) {
        OAResumeChangeInfoService_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts OrgWebService or any subinterface of it. A null class makes isAssignableFrom
            // throw NullPointerException, which the Throwable catch wraps in ServiceException.
            if (OrgWebService.class.isAssignableFrom(serviceEndpointInterface)) {
                OAResumeChangeInfoServiceSoapBindingStub _stub = new OAResumeChangeInfoServiceSoapBindingStub(new URL(OAResumeChangeInfoService_address), this);
                _stub.setPortName(getOAResumeChangeInfoServiceWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only for a non-null class that is neither OrgWebService nor a subtype of it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given port name and interface, get the stub implementation.
     * Falls back to the interface lookup for unknown port names.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part of the QName is compared, so the namespace of portName plays no
        // part.
        if ("OAResumeChangeInfoService".equals(inputPortName)) {
            return getOAResumeChangeInfoService();
        }
        else  {
            // For any other name, the stub is built as in the interface lookup and then relabelled
            // with the requested QName. A non-matching interface still throws.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        // The service QName takes the current endpoint address as its namespace URI, reading it at
        // each call.
        return new QName(OAResumeChangeInfoService_address, "OrgWebServiceService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // The port set is built once, on first use. Its QName keeps the address from that moment,
        // and later address changes do not refresh it.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName(OAResumeChangeInfoService_address, "OAResumeChangeInfoService"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws ServiceException {
        
if ("OAResumeChangeInfoService".equals(portName)) {
            setOAResumeChangeInfoServiceEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            // Port names must match exactly. Any other name is rejected rather than ignored.
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, java.lang.String address) throws ServiceException {
        // Only the local part is passed on, so any namespace with local part
        // OAResumeChangeInfoService sets the address.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
