/*
 * Tests UM user look-ups by work number against a local SOAP service that UmUserServer serves from
 * a temp XML file of two users. startUm writes the file, points pt.um.data at it and publishes the
 * service address in UM_HOST_ADDRESS and UM_USER_SERVICE_WSDL before any test runs. The tests then
 * call UmMgr.getUmUser, the PT_UM_USER getUmUser action, and a PT_ORG_USER save with OA_UM_SWITCH
 * set, each against that service.
 */
package com.rh.pt.zhbx.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rh.core.base.Bean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.pt.zhbx.um.webservice.UmMgr;
import com.rh.standin.um.UmUserServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** UM look-ups by work number over SOAP. */
public class UmLookupTest {

    @BeforeClass
    public static void startUm() throws Exception {
        File data = File.createTempFile("um-users", ".xml");
        // E100 has status A and E200 status L, and both belong to O1.
        Files.write(data.toPath(), ("<users>"
                + "<user><userId>wang.a</userId><employeeNo>E100</employeeNo><userName>王甲</userName><userStatus>A</userStatus><orgCode>O1</orgCode><orgName>一部</orgName></user>"
                + "<user><userId>wang.b</userId><employeeNo>E200</employeeNo><userName>王乙</userName><userStatus>L</userStatus><orgCode>O1</orgCode><orgName>一部</orgName></user>"
                + "</users>").getBytes(StandardCharsets.UTF_8));
        System.setProperty("pt.um.data", data.getPath());
        int port;
        // Binds port 0 to learn a free port, then closes it so the UM service can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String address = UmUserServer.start(port);
        System.setProperty("UM_HOST_ADDRESS", address);
        System.setProperty("UM_USER_SERVICE_WSDL", address + "?wsdl");
    }

    @AfterClass
    public static void clear() {
        // UM_USER_SERVICE_WSDL and pt.um.data are left set after the class.
        System.clearProperty("UM_HOST_ADDRESS");
        System.clearProperty("OA_UM_SWITCH");
    }

    @Test
    public void umMgrGivesTheUserOfAWorkNumber() {
        // userId, userName, employeeNo and orgName come back as USER_ID, USER_NAME, WORK_NUM and
        // DEPT_NAME; an unknown work number gives null.
        Bean user = UmMgr.getUmUser("E100", "O1", "OA");
        assertEquals("wang.a", user.getStr("USER_ID"));
        assertEquals("王甲", user.getStr("USER_NAME"));
        assertEquals("E100", user.getStr("WORK_NUM"));
        assertEquals("一部", user.getStr("DEPT_NAME"));
        assertNull(UmMgr.getUmUser("E999", "O1", "OA"));
    }

    private static String legitimacy(String workNum) {
        return ServMgr.act(new ParamBean("PT_UM_USER", "getUmUser").set("USER_WORK_NUM", workNum)).getMsg();
    }

    @Test
    public void umMgr2AcceptsOnlyUsersOfStatusA() {
        assertEquals("OK,数据合法", legitimacy("E100"));
        // E200 exists but its status is not A, so it is refused like the unknown E999.
        assertEquals("ERROR,数据不合法", legitimacy("E200"));
        assertEquals("ERROR,数据不合法", legitimacy("E999"));
        // A blank work number is refused with its own message.
        assertEquals("ERROR,工号为空", legitimacy(" "));
        String address = System.getProperty("UM_HOST_ADDRESS");
        // An unreachable address gives a look-up failure message, different from the
        // not-legitimate one; the real address is restored in finally.
        System.setProperty("UM_HOST_ADDRESS", "http://localhost:1/um");
        try {
            assertEquals("ERROR,查询UM用户失败", legitimacy("E100"));
        } finally {
            System.setProperty("UM_HOST_ADDRESS", address);
        }
    }

    @Test
    public void userSaveTakesTheLoginNameFromUmWhenSwitchedOn() {
        // The switch is cleared in finally before the assertion, so it affects only this save; the
        // expected login name is E100's userId.
        System.setProperty("OA_UM_SWITCH", "1");
        try {
            ServMgr.act(new ParamBean("PT_ORG_USER", "save").set("USER_CODE", "um1").set("USER_NAME", "王甲").set("USER_WORK_NUM", "E100"));
        } finally {
            System.clearProperty("OA_UM_SWITCH");
        }
        assertEquals("wang.a", ServDao.find("SY_ORG_USER", "um1").getStr("USER_LOGIN_NAME"));
    }
}
