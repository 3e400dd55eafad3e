/*
 * Stand-in for the HR organisation web service (OrgWebService), served over SOAP on this machine.
 * Its change entries (机构变动 and 人员变动, each with its 流水号) are read from a data file whose
 * path is the setting pt.hr.data; each call answers the entries of its kind whose sequence number
 * is greater than the one asked for.
 */
package com.rh.standin.hr;

import com.rh.core.comm.ConfMgr;

import java.io.File;
import java.math.BigDecimal;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

@WebService(serviceName = "OrgWebServiceService", portName = "OAResumeChangeInfoService",
        targetNamespace = "http://wsdl.hr.zhbx.pt.rh.com")
public class OrgWebServiceServer {
    public static final String PATH = "/cichr/services/OAResumeChangeInfoService";

    /** Publishes the service on localhost at the port; its address is answered. */
    public static String start(int port) {
        String address = "http://localhost:" + port + PATH;
        Endpoint.publish(address, new OrgWebServiceServer());
        return address;
    }

    @WebMethod
    @WebResult(name = "return")
    public String getOrgUnitChangeInfo(@WebParam(name = "num") String num) throws DocumentException {
        return changes("组织机构数据", "机构变动", num);
    }

    @WebMethod
    @WebResult(name = "return")
    public String getEmployeeChangeInfo(@WebParam(name = "num") String num) throws DocumentException {
        return changes("人员数据", "人员变动", num);
    }

    private static String changes(String rootName, String entryName, String num) throws DocumentException {
        SAXReader reader = new SAXReader();
        Document data = reader.read(new File(ConfMgr.getConf("pt.hr.data", "stubs/data/hr-changes.xml")));
        BigDecimal after = new BigDecimal(num == null || num.trim().isEmpty() ? "0" : num.trim());
        BigDecimal max = after;
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement(rootName);
        Element maxSeq = root.addElement("最大流水号");
        Element delta = root.addElement("数据增量");
        for (Element entry : data.getRootElement().elements(entryName)) {
            BigDecimal seq = new BigDecimal(entry.elementTextTrim("流水号"));
            if (seq.compareTo(after) > 0) {
                delta.add(entry.createCopy());
                max = max.max(seq);
            }
        }
        maxSeq.setText(max.toPlainString());
        return doc.asXML();
    }
}
