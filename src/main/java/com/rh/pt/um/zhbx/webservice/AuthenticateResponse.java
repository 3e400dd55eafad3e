/*
 * JAXB reply wrapper for authenticate, carrying a single boolean outcome.
 */
package com.rh.pt.um.zhbx.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>authenticateResponse complex type 的 Java 类。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticateResponse", propOrder = {
    "result"
})
public class AuthenticateResponse {

    // The field is named result because return is reserved in Java. The annotation restores the
    // element name return, and a missing element leaves the value false.
    @XmlElement(name = "return")
    protected boolean result;

    public boolean isReturn() {
        return result;
    }

    public void setReturn(boolean value) {
        this.result = value;
    }

}
