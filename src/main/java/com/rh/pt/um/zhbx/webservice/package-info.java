/**
 * Gives every JAXB-bound type in this package the service's XML namespace.
 */
@XmlSchema(namespace = "http://service.biz.um.fw.cic.com/")
package com.rh.pt.um.zhbx.webservice;

import javax.xml.bind.annotation.XmlSchema;
