/*
 * The remote interface of the second user service, which UmMgr2 calls. Lookups return a UserInfo
 * by employee number or by user id. The authentication calls take a password, system code and IP
 * address and return a boolean, except authBackInfo, which returns the UserInfo. Every operation
 * can throw RemoteException or the service's own ServiceException, which UmMgr2 catches apart from
 * the JAX-RPC ServiceException of the same simple name.
 */
package com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service;

public interface UserService extends java.rmi.Remote {

    /**
     * 通过工号登录系统
     */
    public boolean authWithEmpno(java.lang.String empno, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;

    /**
     * 根据工号获取用户信息
     */
    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserInfo getUserByEmpno(java.lang.String empno) throws java.rmi.RemoteException, com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;

    /**
     * 根据用户id获取用户信息<br/>
     */
    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserInfo getUser(java.lang.String userID) throws java.rmi.RemoteException, com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;

    /**
     * 根据用户id登录系统
     */
    public boolean authenticate(java.lang.String userID, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;

    /**
     * 根据用户id登录系统，并返回用户信息
     */
    public com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.UserInfo authBackInfo(java.lang.String userID, java.lang.String password, java.lang.String sysCode, java.lang.String ipAddr) throws java.rmi.RemoteException, com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service.ServiceException;
}
