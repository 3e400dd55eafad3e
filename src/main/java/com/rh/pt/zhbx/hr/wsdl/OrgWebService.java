package com.rh.pt.zhbx.hr.wsdl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OrgWebService extends Remote {

    /**
     *接口方法
     * @param num : 最大变更信息接口ID
     * @return 返回组织信息
     * @throws RemoteException
     */
    public String getOrgUnitChangeInfo(String num) throws RemoteException;
    
    /**
     *接口方法
     * @param num : 最大变更信息接口ID，增量传输HR人员信息
     * @return 返回人员信息String
     * @throws RemoteException
     */
    public String getEmployeeChangeInfo(String num) throws RemoteException;
}
