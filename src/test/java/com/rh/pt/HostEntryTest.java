/*
 * Checks, through ServMgr.act and a live web server, how the login, menu, single sign-on and
 * personal-settings services behave for a logged-in user. Each test creates users with Hosted,
 * links them to subsystems and logs them in, which makes the session the current thread's. The
 * @After method drops that session and clears the host-address system properties so later tests
 * start without them.
 */
package com.rh.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.host.HostMain;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.EncryptUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.After;
import org.junit.Test;

/** Personal settings, single sign-on URLs, the menu filter and the login listener, as the host joins them. */
public class HostEntryTest {

    @After
    public void clear() {
        Context.setOnlineUserState(null);
        System.clearProperty("OA_HOST_ADDR");
        System.clearProperty("HR_HOST_ADDR");
    }

    private static OutBean act(String servId, String act, ParamBean paramBean) {
        return ServMgr.act(servId, act, paramBean);
    }

    @Test
    public void loginFillsTheSessionSubsystemsWithIdsAndCodes() {
        Hosted.user("h1", "");
        Hosted.sysUser("h1", "HRS");
        Hosted.login("h1");
        @SuppressWarnings("unchecked")
        Set<String> subSystem = (Set<String>) Context.getOnlineUserState().get("SUB_SYSTEM");
        assertTrue(subSystem.contains("HRS"));
        assertTrue(subSystem.contains("HR"));
        assertFalse(subSystem.contains("OA"));
    }

    @Test
    public void menuLosesItemsOfUnopenedSubsystemsAndKeepsChildren() {
        Hosted.user("h2", "");
        Hosted.sysUser("h2", "OA");
        Hosted.login("h2");
        // getMenu gets empty parameters, so its filtering comes from the session that Hosted.login
        // set up.
        List<Bean> menu = act("SY_COMM_MENU", "getMenu", new ParamBean()).getDataList();
        Bean oa = null;
        for (Bean item : menu) {
            assertFalse(item.getId().equals("M_HR"));
            if (item.getId().equals("M_OA")) {
                oa = item;
            }
        }
        // If M_OA were filtered out, oa would stay null and this line would throw; M_OA_TODO must
        // be the first child kept under it.
        assertEquals("M_OA_TODO", oa.<Bean>getList("CHILD").get(0).getId());
    }

    @Test
    public void singleSignOnUrls() {
        Hosted.user("h3", "W300");
        Hosted.sysUser("h3", "OA");
        Hosted.login("h3");
        // With OA_HOST_ADDR unset, getUrl returns an empty URL rather than failing.
        assertEquals("", act("PT_CROSS_DOMAIN", "getUrl", new ParamBean()).getStr("URL"));

        System.setProperty("OA_HOST_ADDR", "http://oa.local");
        String url = act("PT_CROSS_DOMAIN", "getUrl", new ParamBean()).getStr("URL");
        // The URL is the host address, the callback path and an info parameter holding DES text;
        // decrypted, that text begins with h3 and an ampersand.
        String prefix = "http://oa.local/OA_PT_CALLBACK.getCallBackJson.do?info=";
        assertTrue(url.startsWith(prefix));
        assertTrue(EncryptUtils.desDecrypt(url.substring(prefix.length())).startsWith("h3&"));

        System.setProperty("HR_HOST_ADDR", "http://hr.local/sso");
        String hrUrl = act("PT_CROSS_DOMAIN", "getHRUrl", new ParamBean()).getStr("URL");
        // The HR link appends info to HR_HOST_ADDR as given, and its DES text begins with the work
        // number W300 rather than the user code.
        assertTrue(EncryptUtils.desDecrypt(hrUrl.substring("http://hr.local/sso?info=".length())).startsWith("W300&"));
        assertEquals("W300", act("PT_CROSS_DOMAIN", "getUserWorkNum", new ParamBean()).getStr("USER_WORK_NUM"));

        // isOpenOaSys answers OK for OA, which h3 is linked to, and ERROR for HR, which it is not.
        assertTrue(act("PT_CROSS_DOMAIN", "isOpenOaSys", new ParamBean().set("OPEN_CODE", "OA")).getMsg().startsWith("OK,"));
        assertTrue(act("PT_CROSS_DOMAIN", "isOpenOaSys", new ParamBean().set("OPEN_CODE", "HR")).getMsg().startsWith("ERROR,"));
    }

    @Test
    public void hrUrlNeedsAWorkNumber() {
        Hosted.user("h4", "");
        Hosted.login("h4");
        // h4 was saved with an empty work number, so getHRUrl stops with this error message.
        assertEquals("ERROR,用户工号为空", act("PT_CROSS_DOMAIN", "getHRUrl", new ParamBean()).getMsg());
    }

    @Test
    public void personalSettingsShowTheOwnCardAndSaveIt() {
        Hosted.user("h5", "");
        Hosted.login("h5");
        OutBean show = act("PT_ORG_USER_INFO_SELF", "show", new ParamBean());
        // show forwards to the standard card view of SY_ORG_USER_INFO_SELF keyed by the logged-in
        // user's code.
        assertTrue(show.getStr("_TO_DISPATCHER_").endsWith("stdCardView.jsp?sId=SY_ORG_USER_INFO_SELF&pkCode=h5"));

        act("PT_ORG_USER_INFO_SELF", "save", new ParamBean().setId("h5").set("USER_MOBILE", "139"));
        assertEquals("139", act("PT_ORG_USER_INFO_SELF", "byid", new ParamBean().setId("h5")).getStr("USER_MOBILE"));
        try {
            // Saving another user's id must throw TipException; the test passes only through the
            // catch.
            act("PT_ORG_USER_INFO_SELF", "save", new ParamBean().setId("admin").set("USER_MOBILE", "1"));
            fail("saved another user's card");
        } catch (TipException e) {
            assertEquals("只能修改本人信息", e.getMessage());
        }
    }

    @Test
    public void webEntryRunsActionsAsTheSessionUser() throws Exception {
        Hosted.user("h6", "");
        // Port 0 lets the system choose a free port, which is read back from the first connector.
        Server server = HostMain.startWeb(0);
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            String base = "http://localhost:" + port;
            String login = get(base + "/SY_ORG_LOGIN.login.do?USER_LOGIN_NAME=h6&USER_PASSWORD=123456", null);
            // The regex keeps the hex SID from the login JSON; if it does not match, replaceAll
            // leaves the whole body.
            String sid = login.replaceAll(".*\"SID\":\"([0-9a-f]+)\".*", "$1");
            assertTrue(get(base + "/SY_ORG_LOGIN.isLogin.do?SID=" + sid, null).contains("\"_MSG_\":\"OK,\""));
            // Here the SID travels as a cookie, not a parameter, and the action runs as h6, whose
            // work number is empty.
            assertTrue(get(base + "/PT_CROSS_DOMAIN.getUserWorkNum.do", "SID=" + sid).contains("\"USER_WORK_NUM\":\"\""));
            // An unknown SID gets the not-logged-in error.
            assertTrue(get(base + "/SY_ORG_LOGIN.isLogin.do?SID=x", null).contains("ERROR,没有登录"));
        } finally {
            server.stop();
        }
    }

    /**
     * Sends a GET with an optional Cookie header and returns the body decoded as UTF-8;
     * getInputStream throws on an error status.
     */
    private static String get(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
