/**
 * WsSoapResult.java
 *
 * Axis 1.4 bean of the UM SOAP user service's reply.
 */

package com.rh.pt.zhbx.um.webservice;

/**
 * Serializable bean that Axis fills from the wsSoapResult reply element. Its five string
 * properties are matched to child elements by name.
 */
public class WsSoapResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private java.lang.String userId;

    private java.lang.String userName;

    private java.lang.String employeeNo;

    private java.lang.String orgCode;

    private java.lang.String orgName;

    /**
     * The public no-argument constructor is required by the bean deserializer that the stub
     * registers.
     */
    public WsSoapResult() {
    }

    public java.lang.String getUserId() {
        return userId;
    }

    public void setUserId(java.lang.String userId) {
        this.userId = userId;
    }

    public java.lang.String getUserName() {
        return userName;
    }

    public void setUserName(java.lang.String userName) {
        this.userName = userName;
    }

    public java.lang.String getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(java.lang.String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public java.lang.String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(java.lang.String orgCode) {
        this.orgCode = orgCode;
    }

    public java.lang.String getOrgName() {
        return orgName;
    }

    public void setOrgName(java.lang.String orgName) {
        this.orgName = orgName;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(WsSoapResult.class, true);

    static {
        // Takes the stub's namespace, so this type name matches the wsSoapResult QName that the
        // stub registers.
        typeDesc.setXmlType(new javax.xml.namespace.QName(UserSoapServiceSoapBindingStub.NAMESPACE, "wsSoapResult"));
        // Each listed name must equal a Java property name, since setFieldName binds the element
        // to that getter and setter pair.
        for (java.lang.String field : new java.lang.String[] {"employeeNo", "orgCode", "orgName", "userId", "userName"}) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName(field);
            elemField.setXmlName(new javax.xml.namespace.QName("", field));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Each element is optional; a missing one leaves its field null.
            elemField.setMinOccurs(0);
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Axis reads this static accessor to find the element metadata built above.
        return typeDesc;
    }
}
