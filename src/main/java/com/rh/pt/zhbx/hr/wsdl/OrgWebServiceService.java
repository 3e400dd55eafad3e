/*
 * Declares how a JAX-RPC client gets the OrgWebService port, either at its configured address or
 * at a URL the caller supplies.
 */
package com.rh.pt.zhbx.hr.wsdl;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface OrgWebServiceService extends Service {
    public String getOAResumeChangeInfoServiceAddress();

    public OrgWebService getOAResumeChangeInfoService() throws ServiceException;

    public OrgWebService getOAResumeChangeInfoService(URL portAddress) throws ServiceException;
}
