/*
 * The service contract of the second user service: it exposes its current endpoint address and
 * hands out UserService stubs, at that address or at a URL passed in.
 */
package com.rh.pt.zhbx.um.webservice.cic.um.biz.service;

public interface UserPojoServiceImplService extends javax.xml.rpc.Service {

    public java.lang.String getUserPojoServiceImplPortAddress();

    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService getUserPojoServiceImplPort() throws javax.xml.rpc.ServiceException;

    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserService getUserPojoServiceImplPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
