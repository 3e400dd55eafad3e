/*
 * Checks the PT_SYNC subsystem API and the PT_DATA_MODIFY_LOG rows behind it. Tests register
 * subsystems in PT_SYS with sys, change users, departments and roles through portal services so
 * that change logs are written, then read XML from the API through api, which adds the shared
 * login SID, and pick values out with all. pending lists a system's rows whose SYNC_FLAG is 2 as
 * OBJ_TYPE:OPT_TYPE:DATA_IDS, and isOk or isError receipts take rows out of that list. Further
 * tests cover full-sync paging and filters, parameter refusals, the browser download over HTTP and
 * the PT_DATA_SYNC receipt service.
 */
package com.rh.pt.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rh.core.base.Bean;
import com.rh.core.host.HostMain;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.EncryptUtils;
import com.rh.pt.Hosted;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;
import org.junit.Test;

/** The subsystem sync API and the change logs behind it. */
public class SyncApiTest {
    /**
     * Session id from logging sync-client in once for the class; api sends it with every call.
     */
    private static String sid;

    @BeforeClass
    public static void login() {
        Hosted.user("sync-client", "");
        sid = Hosted.login("sync-client").getStr("SID");
    }

    /**
     * ORG_SYNC is always 1; with orgType "HR" the department count comes from
     * PT_ORG_DEPT_EXT_HR_ALL, as the end of fullSyncPagesAndFilters checks.
     */
    private static void sys(String id, String orgType, int syncAll, int syncJianGang) {
        ServDao.create("PT_SYS", new Bean().set("SYS_ID", id).set("SYS_CODE", id).set("SYS_NAME", id + "系统").set("SYS_SNAME", id)
                .set("ORG_TYPE", orgType).set("ORG_SYNC", 1).set("SYNC_ALL", syncAll).set("SYNC_JIANGANG", syncJianGang));
    }

    /**
     * params are read as name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * on the last name.
     */
    private static OutBean api(String act, Object... params) {
        ParamBean p = new ParamBean().set("SID", sid);
        for (int i = 0; i < params.length; i += 2) {
            p.set(params[i], params[i + 1]);
        }
        return ServMgr.act("PT_SYNC", act, p);
    }

    private static List<String> all(String xml, String element) {
        List<String> list = new ArrayList<String>();
        // Captures every text-only element with this name in document order; elements that hold
        // child elements are not matched and entities are not decoded.
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list, so comparisons do not depend on the order the
        // server returns.
        java.util.Collections.sort(list);
        return list;
    }

    private static List<String> pending(String sysId) {
        List<String> list = new ArrayList<String>();
        for (Bean log : ServDao.finds("PT_DATA_MODIFY_LOG", new SqlBean().and("SYS_CODE", sysId).and("SYNC_FLAG", 2))) {
            // Example: a user add for lsn-u on LSN appears as "1:1:lsn-u".
            list.add(log.getInt("OBJ_TYPE") + ":" + log.getInt("OPT_TYPE") + ":" + log.getStr("DATA_IDS"));
        }
        return sorted(list);
    }

    private static void portalUser(String code, String workNum) {
        ServMgr.act("PT_ORG_USER", "save", new ParamBean().set("USER_CODE", code).set("USER_NAME", code).set("USER_WORK_NUM", workNum)
                .set("DEPT_CODE", "ROOT").set("USER_PASSWORD", "pw-" + code));
    }

    @Test
    public void aSubsystemsWholeRound() {
        sys("RND", "DEFAULT", 1, 1);
        // Acknowledges whatever is already pending for RND, so the next sync shows only the
        // changes made below.
        String first = api("sync", "SYS_ID", "RND", "NOWPAGE", 1).getStr("_DATA_");
        api("isOk", "LOG_IDS", String.join(",", all(first, "LOG_ID")));

        portalUser("rnd-u", "");
        ServMgr.act("PT_ORG_DEPT", "save", new ParamBean().set("DEPT_CODE", "RND-D").set("DEPT_NAME", "轮次部门").set("DEPT_PCODE", "ROOT"));
        ServDao.create("SY_ORG_ROLE", new Bean().set("ROLE_CODE", "RND-R").set("ROLE_NAME", "轮次角色"));
        // Linking RND-R to RND lets the following role save reach RND as a modify.
        ServMgr.act("PT_SYS_ROLE", "save", new ParamBean().set("SYS_ID", "RND").set("ROLE_CODE", "RND-R").set("SYS_SNAME", "RND"));
        ServMgr.act("SY_ORG_ROLE", "save", new ParamBean().setId("RND-R").set("ROLE_CODE", "RND-R").set("ROLE_NAME", "轮次角色二"));

        String changes = api("sync", "SYS_ID", "RND", "NOWPAGE", 1).getStr("_DATA_");
        // Four records: the department add, the user add, and the role's add and modify.
        assertEquals(List.of("4"), all(changes, "ALLNUM"));
        assertEquals(List.of("DEPT", "USER", "ROLE", "ROLE"), all(changes, "OBJ_TYPE"));
        assertEquals(List.of("ADD", "ADD", "ADD", "MODIFY"), sorted(all(changes, "OPT_TYPE")));
        // Both role records carry the name saved last, so sync renders current data rather than
        // the name at the time of each change.
        assertEquals(List.of("轮次角色二", "轮次角色二"), all(changes, "ROLE_NAME"));

        // isOk takes the LOG_IDs joined with commas; afterwards nothing is left pending for RND.
        assertTrue(api("isOk", "LOG_IDS", String.join(",", all(changes, "LOG_ID"))).getMsg().startsWith("OK,"));
        assertEquals(List.of("0"), all(api("sync", "SYS_ID", "RND", "NOWPAGE", 1).getStr("_DATA_"), "ALLNUM"));
        // The acknowledged log keeps a DATAS copy of the department record.
        Bean done = ServDao.find("PT_DATA_MODIFY_LOG", new SqlBean().and("SYS_CODE", "RND").and("DATA_IDS", "RND-D"));
        assertTrue(done.getStr("DATAS").contains("轮次部门"));

        ServMgr.act("PT_ORG_USER", "delete", new ParamBean().setId("rnd-u"));
        ServMgr.act("PT_ORG_DEPT", "delete", new ParamBean().setId("RND-D"));
        String deletes = api("sync", "SYS_ID", "RND", "NOWPAGE", 1).getStr("_DATA_");
        assertEquals(List.of("rnd-u"), all(deletes, "USER_CODE"));
        // Checked with contains, which allows other DEPT_CODE elements in the same XML.
        assertTrue(all(deletes, "DEPT_CODE").contains("RND-D"));
        assertEquals(List.of("DEPT", "USER"), all(deletes, "OBJ_TYPE"));
        assertEquals(List.of("DELETE", "DELETE"), all(deletes, "OPT_TYPE"));
    }

    @Test
    public void listenersLogTheChangesForTheirSystems() {
        sys("LSN", "DEFAULT", 1, 1);
        sys("LSH", "HR", 1, 1);
        portalUser("lsn-u", "LSN01");
        // A save followed by an update gives an add (1:1) and a modify (1:2) for lsn-u.
        ServMgr.act("PT_ORG_USER", "save", new ParamBean().setId("lsn-u").set("USER_MOBILE", "1"));
        assertEquals(List.of("1:1:lsn-u", "1:2:lsn-u"), pending("LSN"));

        ServMgr.act("PT_ORG_DEPT_EXT_HR_ALL", "save", new ParamBean().set("DEPT_CODE", "LSH-D").set("DEPT_NAME", "HR部门").set("_SyncExtFlag_", true));
        ServMgr.act("PT_ORG_USER_EXT_HR_ALL", "save", new ParamBean().set("USER_CODE", "LSH-U").set("USER_NAME", "HR用户").set("_SyncExtFlag_", true));
        // Saves carrying _SyncExtFlag_ write no log for the HR-type system; the plain saves below
        // do, as modifies.
        assertEquals(List.of(), pending("LSH"));
        ServMgr.act("PT_ORG_DEPT_EXT_HR_ALL", "save", new ParamBean().setId("LSH-D").set("DEPT_NAME", "HR部门二"));
        ServMgr.act("PT_ORG_USER_EXT_HR_ALL", "save", new ParamBean().setId("LSH-U").set("USER_CODE", "LSH-U").set("USER_NAME", "HR用户二"));
        assertEquals(List.of("1:2:LSH-U", "2:2:LSH-D"), pending("LSH"));

        ServDao.create("SY_ORG_ROLE", new Bean().set("ROLE_CODE", "LSN-R").set("ROLE_NAME", "监听角色"));
        ServMgr.act("PT_SYS_ROLE", "save", new ParamBean().set("SYS_ID", "LSN").set("ROLE_CODE", "LSN-R").set("SYS_SNAME", "LSN"));
        ServMgr.act("SY_ORG_ROLE_USER", "save", new ParamBean().set("ROLE_CODE", "LSN-R").set("USER_CODE", "lsn-u"));
        Hosted.sysUser("lsn-u", "LSN");
        // user add, user modify, the role linked to the system, the user linked to the system, the role given to the user
        List<String> logs = pending("LSN");
        // The first four entries come sorted; the fifth, for the role given to the user, has a
        // generated id, so only its prefix is checked.
        assertEquals(List.of("1:1:lsn-u", "1:1:lsn-u", "1:2:lsn-u", "3:1:LSN-R"), logs.subList(0, 4));
        assertEquals(5, logs.size());
        assertTrue(logs.get(4).startsWith("4:1:"));

        // both accounts deleted at once: each user is disabled for the system
        portalUser("lsn-v", "");
        Hosted.sysUser("lsn-v", "LSN");
        List<String> links = new ArrayList<String>();
        for (Bean link : ServDao.finds("PT_SYS_USER", new SqlBean().and("SYS_ID", "LSN"))) {
            links.add(link.getId());
        }
        // Both links are deleted in one call with ids joined by commas, and each gives its own
        // OPT_TYPE 3 log.
        ServMgr.act("PT_SYS_USER", "delete", new ParamBean().setId(String.join(",", links)));
        assertEquals(List.of("1:3:lsn-u", "1:3:lsn-v"), pending("LSN").stream().filter(l -> l.startsWith("1:3:")).toList());
    }

    @Test
    public void aPublicRoleIsLinkedToEverySystem() {
        // Counts systems whose S_FLAG is 1 before the save, then expects one PT_SYS_ROLE row per
        // such system for a role saved with S_PUBLIC 1.
        int systems = ServDao.count("PT_SYS", "and S_FLAG = 1");
        ServMgr.act("SY_ORG_ROLE", "save", new ParamBean().set("ROLE_CODE", "PUB-R").set("ROLE_NAME", "公共角色").set("S_PUBLIC", 1));
        assertEquals(systems, ServDao.count("PT_SYS_ROLE", new SqlBean().and("ROLE_CODE", "PUB-R")));
    }

    @Test
    public void syncUsersCarryTheMd5OfTheirPassword() {
        portalUser("md5-u", "");
        Hosted.user("md5-none", "");
        // Blanks the stored password directly, so the expected USER_PASSWORD_MD5 for this user is
        // empty.
        ServDao.update("SY_ORG_USER", new Bean("md5-none").set("USER_PASSWORD", ""));
        Bean listed = ServMgr.act("PT_SYNC_USER", "query", new ParamBean().set("USER_CODE", "md5-u")).getDataList().get(0);
        // The expected digest is EncryptUtils' MD5 of the plain password portalUser saved,
        // pw-md5-u.
        assertEquals(EncryptUtils.encrypt("pw-md5-u", "MD5"), listed.getStr("USER_PASSWORD_MD5"));
        assertEquals("", ServMgr.act("PT_SYNC_USER", "byid", new ParamBean().setId("md5-none")).getStr("USER_PASSWORD_MD5"));
    }

    @Test
    public void fullSyncPagesAndFilters() {
        sys("FUL", "DEFAULT", 2, 2);
        portalUser("ful-a", "");
        portalUser("ful-b", "");
        // Only ful-b gets JIANGANG_FLAG 1, and only ful-a comes back for FUL, whose flags were
        // both set to 2.
        ServDao.update("SY_ORG_USER", new Bean("ful-b").set("JIANGANG_FLAG", 1));
        Hosted.sysUser("ful-a", "FUL");
        Hosted.sysUser("ful-b", "FUL");
        String users = api("syncUser", "SYS_ID", "FUL", "PAGENUM", 1).getStr("_DATA_");
        assertEquals(List.of("ful-a"), all(users, "USER_CODE"));

        for (String dept : new String[] {"FUL-1", "FUL-2", "FUL-3"}) {
            ServDao.create("SY_ORG_DEPT", new Bean().set("DEPT_CODE", dept).set("DEPT_NAME", dept));
        }
        int depts = ServDao.count("PT_SYNC_DEPT", "and 1=1");
        // Without NOWPAGE the page size is not applied and ALLNUM is the full count; with PAGENUM
        // 2 and NOWPAGE 1 it is 2, and the three departments just made ensure that page is full.
        assertEquals(List.of(String.valueOf(depts)), all(api("syncDept", "SYS_ID", "FUL", "PAGENUM", 2).getStr("_DATA_"), "ALLNUM"));
        assertEquals(List.of("2"), all(api("syncDept", "SYS_ID", "FUL", "PAGENUM", 2, "NOWPAGE", 1).getStr("_DATA_"), "ALLNUM"));
        int roles = ServDao.count("PT_SYNC_ROLE", "and 1=1");
        assertEquals(List.of(String.valueOf(roles)), all(api("syncRole", "SYS_ID", "FUL").getStr("_DATA_"), "ALLNUM"));
        String everything = api("syncAll", "SYS_ID", "FUL").getStr("_DATA_");
        // syncAll joins the DEPTS, USERS and ROLES sections in that order.
        assertTrue(everything.startsWith("<DEPTS>") && everything.contains("<USERS>") && everything.endsWith("</ROLES>"));

        portalUser("ful-c", "");
        ServDao.updates("SY_ORG_USER", new Bean().set("USER_STATE", 2), "and USER_CODE in ('ful-a','ful-b','ful-c')");
        // All three users now have USER_STATE 2; ful-c is not linked to FUL and ful-b is still
        // left out, so only ful-a is returned.
        assertEquals(List.of("ful-a"), all(api("syncUser", "SYS_ID", "FUL", "USERSTATE", 2).getStr("_DATA_"), "USER_CODE"));

        sys("FHR", "HR", 1, 1);
        assertEquals(List.of(String.valueOf(ServDao.count("PT_ORG_DEPT_EXT_HR_ALL", "and 1=1"))),
                all(api("syncDept", "SYS_ID", "FHR").getStr("_DATA_"), "ALLNUM"));
    }

    @Test
    public void syncMarksLostRecordsFailedAndEmitsDestroy() {
        sys("DST", "DEFAULT", 1, 1);
        // A user log whose user does not exist is left out of the XML and set to SYNC_FLAG 3; the
        // OPT_TYPE 4 role log needs no record and appears as DESTROY with its code.
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "lost").set("SYS_CODE", "DST").set("OBJ_TYPE", 1).set("OPT_TYPE", 2).set("DATA_IDS", "gone-user"));
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "destroyed").set("SYS_CODE", "DST").set("OBJ_TYPE", 3).set("OPT_TYPE", 4).set("DATA_IDS", "gone-role"));
        String xml = api("sync", "SYS_ID", "DST", "NOWPAGE", 1).getStr("_DATA_");
        assertEquals(List.of("DESTROY"), all(xml, "OPT_TYPE"));
        assertEquals(List.of("gone-role"), all(xml, "ROLE_CODE"));
        assertEquals(3, ServDao.find("PT_DATA_MODIFY_LOG", "lost").getInt("SYNC_FLAG"));

        assertTrue(api("isError", "LOG_ID", "destroyed", "ERROR_INFO", "拒收").getMsg().startsWith("OK,"));
        Bean log = ServDao.find("PT_DATA_MODIFY_LOG", "destroyed");
        assertEquals(3, log.getInt("SYNC_FLAG"));
        // isError sets SYNC_FLAG 3 and appends its ERROR_INFO to DESCRIPTION after "@@同步失败，".
        assertTrue(log.getStr("DESCRIPTION").endsWith("@@同步失败，拒收"));
        // An isError without ERROR_INFO and an isOk without LOG_IDS both give the empty-id error.
        assertEquals("ERROR,同步数据ID为空！", api("isError", "LOG_ID", "nothing").getMsg());
        assertEquals("ERROR,同步数据ID为空！", api("isOk").getMsg());
    }

    @Test
    public void refusalsAndBadParameters() {
        // A wrong SID and a missing SID are both answered as not logged in.
        assertEquals("ERROR,没有登录", ServMgr.act("PT_SYNC", "syncAll", new ParamBean().set("SID", "bad").set("SYS_ID", "OA")).getMsg());
        assertEquals("ERROR,没有登录", ServMgr.act("PT_SYNC", "sync", new ParamBean().set("SYS_ID", "OA").set("NOWPAGE", 1)).getMsg());
        assertEquals("ERROR,子系统ID，SYS_ID不能为空！", api("syncUser").getMsg());
        assertEquals("ERROR,子系统不存在，SYS_ID=NONE", api("syncRole", "SYS_ID", "NONE").getMsg());
        // NOWPAGE must be above zero.
        assertEquals("ERROR,页码必须大于0!", api("sync", "SYS_ID", "OA", "NOWPAGE", 0).getMsg());
    }

    @Test
    public void theBrowserGetsTheXmlAsADownload() throws Exception {
        Server server = HostMain.startWeb(0);
        try {
            // startWeb(0) binds a free port, read back from the first connector.
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // With BROWSER=true the .do call returns the XML as an attachment, wrapped in a result
            // element.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/PT_SYNC.syncRole.do?SYS_ID=OA&BROWSER=true&SID=" + sid).openConnection();
            assertEquals("application/x-msdownload", c.getContentType());
            assertTrue(c.getHeaderField("Content-Disposition").startsWith("attachment;filename="));
            try (InputStream in = c.getInputStream()) {
                String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(xml.contains("<result><_DATA_><ROLES>"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void receiptsAndPendingListOfTheLogService() {
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "rcpt-1").set("SYS_CODE", "RCP").set("DESCRIPTION", "变更"));
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "rcpt-2").set("SYS_CODE", "RCP").set("DESCRIPTION", "变更"));
        // getData lists the pending logs of sysId under the dateList key.
        assertTrue(ServMgr.act("PT_DATA_SYNC", "getData", new ParamBean().set("sysId", "RCP")).getStr("dateList").contains("rcpt-2"));
        ServMgr.act("PT_DATA_SYNC", "syncSuccess", new ParamBean().set("logId", "rcpt-1").set("description", "已收"));
        ServMgr.act("PT_DATA_SYNC", "syncFail", new ParamBean().set("logId", "rcpt-2").set("description", "拒收"));
        Bean ok = ServDao.find("PT_DATA_MODIFY_LOG", "rcpt-1");
        assertEquals(1, ok.getInt("SYNC_FLAG"));
        // Receipts append their description after an "@@" separator, so "变更" becomes "变更@@已收".
        assertEquals("变更@@已收", ok.getStr("DESCRIPTION"));
        assertEquals("变更@@拒收", ServDao.find("PT_DATA_MODIFY_LOG", "rcpt-2").getStr("DESCRIPTION"));
        assertTrue(ServDao.find("PT_DATA_MODIFY_LOG", "rcpt-1").isNotEmpty("SYNC_TIME"));
        String list = ServMgr.act("PT_DATA_SYNC", "getData", new ParamBean().set("sysId", "RCP")).getStr("dateList");
        // The success receipt takes rcpt-1 out of the pending list; after the failure receipt
        // rcpt-2 is still listed.
        assertTrue(list.contains("rcpt-2") && !list.contains("rcpt-1"));
    }
}
