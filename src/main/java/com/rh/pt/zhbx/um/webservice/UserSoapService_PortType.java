/*
 * The remote interface of the SOAP user service that UmMgr calls. It offers two login operations
 * and two user lookups, keyed by user id or by employee number. Each returns a WsSoapResult and
 * may throw RemoteException when the call fails.
 */
package com.rh.pt.zhbx.um.webservice;

public interface UserSoapService_PortType extends java.rmi.Remote {

    /**
     * 用户登录
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult loginByUserId(java.lang.String userId, java.lang.String pass, java.lang.String appCode, java.lang.String clientIp) throws java.rmi.RemoteException;

    /**
     * 通过用户id获取用户信息
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult queryUserByUserId(java.lang.String userId, java.lang.String orgcode, java.lang.String appCode) throws java.rmi.RemoteException;

    /**
     * 通过工号获取用户信息
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult queryUserByEmployeeNo(java.lang.String userCode, java.lang.String orgCode, java.lang.String appCode) throws java.rmi.RemoteException;

    /**
     * 用户登录(通过工号)
     */
    public com.rh.pt.zhbx.um.webservice.WsSoapResult loginByEmployeeNo(java.lang.String employeeNo, java.lang.String pass, java.lang.String appCode, java.lang.String clientIp) throws java.rmi.RemoteException;
}
