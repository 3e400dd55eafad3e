/**
 * UserInfo.java
 *
 * Axis 1.4 bean of the UM user service's user (type userInfo).
 */

package com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service;

/**
 * Serializable bean for the userInfo element that the user service stub returns from getUser,
 * getUserByEmpno and authBackInfo. Its fourteen properties map one-to-one to child elements.
 */
public class UserInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private java.lang.String alias;
    private java.lang.String email;
    private java.lang.String employeeNo;
    /**
     * The three Calendar fields, entryDate, leaveDate and pwdExpiredDate, carry xsd:dateTime
     * values; all other fields are strings.
     */
    private java.util.Calendar entryDate;
    private java.lang.String identityNo;
    private java.util.Calendar leaveDate;
    private java.lang.String loginPassword;
    private java.lang.String orgCode;
    private java.lang.String orgName;
    private java.util.Calendar pwdExpiredDate;
    private java.lang.String userId;
    private java.lang.String userName;
    private java.lang.String userStatus;
    private java.lang.String userType;

    /**
     * No-argument constructor used by the bean deserializer, which then fills the fields through
     * the setters.
     */
    public UserInfo() {
    }

    public java.lang.String getAlias() { return alias; }
    public void setAlias(java.lang.String alias) { this.alias = alias; }
    public java.lang.String getEmail() { return email; }
    public void setEmail(java.lang.String email) { this.email = email; }
    public java.lang.String getEmployeeNo() { return employeeNo; }
    public void setEmployeeNo(java.lang.String employeeNo) { this.employeeNo = employeeNo; }
    public java.util.Calendar getEntryDate() { return entryDate; }
    public void setEntryDate(java.util.Calendar entryDate) { this.entryDate = entryDate; }
    public java.lang.String getIdentityNo() { return identityNo; }
    public void setIdentityNo(java.lang.String identityNo) { this.identityNo = identityNo; }
    public java.util.Calendar getLeaveDate() { return leaveDate; }
    public void setLeaveDate(java.util.Calendar leaveDate) { this.leaveDate = leaveDate; }
    public java.lang.String getLoginPassword() { return loginPassword; }
    public void setLoginPassword(java.lang.String loginPassword) { this.loginPassword = loginPassword; }
    public java.lang.String getOrgCode() { return orgCode; }
    public void setOrgCode(java.lang.String orgCode) { this.orgCode = orgCode; }
    public java.lang.String getOrgName() { return orgName; }
    public void setOrgName(java.lang.String orgName) { this.orgName = orgName; }
    public java.util.Calendar getPwdExpiredDate() { return pwdExpiredDate; }
    public void setPwdExpiredDate(java.util.Calendar pwdExpiredDate) { this.pwdExpiredDate = pwdExpiredDate; }
    public java.lang.String getUserId() { return userId; }
    public void setUserId(java.lang.String userId) { this.userId = userId; }
    public java.lang.String getUserName() { return userName; }
    public void setUserName(java.lang.String userName) { this.userName = userName; }
    public java.lang.String getUserStatus() { return userStatus; }
    public void setUserStatus(java.lang.String userStatus) { this.userStatus = userStatus; }
    public java.lang.String getUserType() { return userType; }
    public void setUserType(java.lang.String userType) { this.userType = userType; }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(UserInfo.class, true);

    static {
        // Registers the userInfo type under the namespace of the stub that maps this class, so the
        // QNames agree.
        typeDesc.setXmlType(new javax.xml.namespace.QName(com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub.NAMESPACE, "userInfo"));
        // The names are listed alphabetically. Each must match a property name exactly, because
        // setFieldName binds the element to that getter and setter pair.
        java.lang.String[] fields = {"alias", "email", "employeeNo", "entryDate", "identityNo", "leaveDate", "loginPassword",
            "orgCode", "orgName", "pwdExpiredDate", "userId", "userName", "userStatus", "userType"};
        for (java.lang.String field : fields) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName(field);
            elemField.setXmlName(new javax.xml.namespace.QName("", field));
            // The XML type is chosen by suffix: a name ending in Date becomes xsd:dateTime and
            // every other name becomes xsd:string. For example, entryDate gives dateTime while
            // userId gives string. A new Calendar field therefore needs a name ending in Date, and
            // a String field must not end in Date.
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", field.endsWith("Date") ? "dateTime" : "string"));
            // Every element is optional; an absent one leaves its field null.
            elemField.setMinOccurs(0);
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static accessor through which Axis reaches the metadata built above.
        return typeDesc;
    }
}
