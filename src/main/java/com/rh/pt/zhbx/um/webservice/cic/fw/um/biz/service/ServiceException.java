/**
 * ServiceException.java
 *
 * Axis 1.4 fault of the UM user service (type ServiceException, with its error code).
 */

package com.rh.pt.zhbx.um.webservice.cic.fw.um.biz.service;

/**
 * Fault bean that is both an AxisFault, so it can be thrown, and a bean with one errcode property
 * used to serialize the fault detail.
 */
public class ServiceException extends org.apache.axis.AxisFault implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private java.lang.String errcode;

    public ServiceException() {
    }

    public ServiceException(java.lang.String errcode) {
        this.errcode = errcode;
    }

    public java.lang.String getErrcode() {
        return errcode;
    }

    public void setErrcode(java.lang.String errcode) {
        this.errcode = errcode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ServiceException.class, true);

    static {
        // The namespace comes from the user service stub, which registers this class under the
        // ServiceException name in that namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName(com.rh.pt.zhbx.um.webservice.cic.um.biz.service.UserPojoServiceImplServiceSoapBindingStub.NAMESPACE, "ServiceException"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("errcode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "errcode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Unlike the elements of the reply beans, errcode is nillable, so a null code may appear
        // as an explicit nil element.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Writes the exception data to the faultDetails
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        // Serializes this object itself as the fault detail under qname, using the bean mapping
        // and the metadata above.
        context.serialize(qname, null, this);
    }
}
