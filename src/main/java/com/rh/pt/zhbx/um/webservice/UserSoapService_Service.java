/*
 * The service contract for the SOAP user service: it reports the current endpoint address and
 * returns a port stub, either at that address or at a given URL.
 */
package com.rh.pt.zhbx.um.webservice;

public interface UserSoapService_Service extends javax.xml.rpc.Service {

    public java.lang.String getUserSoapServiceImplPortAddress();

    public com.rh.pt.zhbx.um.webservice.UserSoapService_PortType getUserSoapServiceImplPort() throws javax.xml.rpc.ServiceException;

    public com.rh.pt.zhbx.um.webservice.UserSoapService_PortType getUserSoapServiceImplPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
