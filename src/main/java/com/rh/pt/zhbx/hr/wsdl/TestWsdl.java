/*
 * Starts an organisation and staff sync from the HR web service through SyncOrgFromHrMgr.start,
 * beginning at sequence "0". main reads the HR_WEBSERVICE_URL setting and getMaxSeq reads
 * HR_TEST_WEBSERVICE_URL. Each falls back to a fixed address when its setting is unset. The two
 * private helpers call the HR port directly through OrgWebServiceServiceLocator.
 */
package com.rh.pt.zhbx.hr.wsdl;

import com.rh.core.base.Context;
import com.rh.core.serv.CommonServ;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.pt.sync.mgr.SyncOrgFromHrMgr;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.dom4j.DocumentException;

/**
 * wsdl测试类
 *
 */
public class TestWsdl extends CommonServ {

    /**
     * 从HR接口同步组织和人员，序列号从0开始
     */
    public static void main(String[] args) {
        try {
            SyncOrgFromHrMgr.start(Context.getSyConf("HR_WEBSERVICE_URL", "http://10.192.98.8:9081/cichr/services/OAResumeChangeInfoService"), "0");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 从HR测试接口同步组织和人员，序列号从0开始
     * @param paramBean : 未使用
     * @return OutBean : RETURN为OK表示成功，否则为ERROE
     */
    public OutBean getMaxSeq(ParamBean paramBean) {
        try {
            SyncOrgFromHrMgr.start(Context.getSyConf("HR_TEST_WEBSERVICE_URL", "http://10.192.98.9/ceshi/services/OAResumeChangeInfoService"), "0");
            // RETURN is OK only when start returns without throwing. A MalformedURLException or
            // DocumentException is printed and falls through to the error value below, while other
            // exceptions propagate.
            return new OutBean().set("RETURN", "OK");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return new OutBean().set("RETURN", "ERROE");
    }

    /**
     *测试方法
     * @param num : 最大变更接口ID
     * @return 返回组织信息
     * @throws RemoteException 
     * @throws ServiceException 
     */
    private static String getOrgUbitInfo(String num) throws RemoteException, ServiceException  {
        // Uses the locator's built-in default address rather than any configured URL, and creates
        // a new locator on each call.
        return new OrgWebServiceServiceLocator().getOAResumeChangeInfoService().getOrgUnitChangeInfo(num);
    }
    
    /**
     *测试方法
     * 
     * @param num : 最大变更接口ID，增量传输HR人员信息
     * @return 返回人员信息String
     * @throws RemoteException
     * @throws ServiceException 
     */
    private static String getEmployeeInfo(String num) throws RemoteException, ServiceException {
        return new OrgWebServiceServiceLocator().getOAResumeChangeInfoService().getEmployeeChangeInfo(num);
    }
    
}
