/*
 * Checked exception that a JAX-WS client throws for the ServiceException fault. It keeps the fault
 * bean alongside the message and an optional cause.
 */
package com.rh.pt.um.zhbx.webservice;

import javax.xml.ws.WebFault;

/**
 * The fault ServiceException of the UM user service, carrying its error code bean.
 */
@WebFault(name = "ServiceException", targetNamespace = "http://service.biz.um.fw.cic.com/")
public class ServiceException_Exception extends Exception {
    private static final long serialVersionUID = 1L;

    private ServiceException serviceException;

    public ServiceException_Exception(String message, ServiceException serviceException) {
        super(message);
        this.serviceException = serviceException;
    }

    public ServiceException_Exception(String message, ServiceException serviceException, Throwable cause) {
        super(message, cause);
        this.serviceException = serviceException;
    }

    /**
     * JAX-WS expects this accessor on a WebFault exception to expose the fault bean. It returns
     * whatever was passed to the constructor, possibly null.
     */
    public ServiceException getFaultInfo() {
        return this.serviceException;
    }
}
