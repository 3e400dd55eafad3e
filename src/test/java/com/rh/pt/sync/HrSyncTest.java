/*
 * Drives HR organisation sync against a local HR web service that OrgWebServiceServer serves from
 * an XML file named by the pt.hr.data property. Each test rewrites that file with feed, building
 * change entries with dept and user. It then triggers a sync through the PT_SYNC_ORG_FROM_HR
 * service, the scheduler, or PT_HR_WSDL_TEST and TestWsdl, and checks the HR extension tables,
 * PT_DEPT_USER_RELATION and PT_SYNC_LOGS. The seq counter and the schedule row's URL are shared by
 * all tests, so entries fed later carry numbers above any fed before. The last test covers
 * ClearLogJob's rules on age and flag.
 */
package com.rh.pt.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rh.core.base.Bean;
import com.rh.core.host.HostMain;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.TaskLock;
import com.rh.pt.sync.mgr.ClearLogJob;
import com.rh.pt.zhbx.hr.wsdl.TestWsdl;
import com.rh.standin.hr.OrgWebServiceServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/** HR web-service sync (by hand, by schedule and from TestWsdl) and ClearLogJob. */
public class HrSyncTest {
    /**
     * Temp file the HR service reads; each feed call replaces its whole content.
     */
    private static File data;
    /**
     * Address returned by OrgWebServiceServer.start; tests that point the schedule row elsewhere
     * put this value back.
     */
    private static String url;
    /** Sequence numbers grow across the tests, as the HR feed's do. */
    private static int seq = 100;

    @BeforeClass
    public static void startHr() throws Exception {
        data = File.createTempFile("hr-changes", ".xml");
        System.setProperty("pt.hr.data", data.getPath());
        // Binds port 0 to learn a free port, then closes the socket so the HR service can bind
        // that port itself.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        url = OrgWebServiceServer.start(port);
        // The sync takes its HR address from the HR_WEBSERVICE_URL row of SY_COMM_SCHED as a
        // key=value JOB_DATA entry, so the row must point here before any test runs.
        ServDao.update("SY_COMM_SCHED", new Bean("HR_WEBSERVICE_URL").set("JOB_DATA", "HR_WEBSERVICE_URL=" + url));
    }

    private static String dept(String act, String code, String pcode, String name, String type) {
        // Pre-increments seq so each entry gets a number one above the last; for example the first
        // feed of the class produces 101, 102 and 103.
        return "<机构变动><流水号>" + (++seq) + "</流水号><时间>2026-12-01 09:00:00</时间><操作>" + act + "</操作><部门编号>" + code
                + "</部门编号><父部门编号>" + pcode + "</父部门编号><部门名称>" + name + "</部门名称><部门类型>" + type
                + "</部门类型><排序>1</排序></机构变动>";
    }

    private static String user(String act, String code, String deptCode, String name) {
        return "<人员变动><流水号>" + (++seq) + "</流水号><时间>2026-12-01 10:00:00</时间><操作>" + act + "</操作><用户编号>" + code
                + "</用户编号><部门编号>" + deptCode + "</部门编号><用户名>" + name + "</用户名><用户状态名称>在岗</用户状态名称><性别>女</性别><排序>1</排序></人员变动>";
    }

    /**
     * Wraps all entries in one HR root and writes UTF-8, since the element names and values are
     * Chinese.
     */
    private static void feed(String... entries) throws Exception {
        Files.write(data.toPath(), ("<HR>" + String.join("", entries) + "</HR>").getBytes(StandardCharsets.UTF_8));
    }

    private static OutBean startSync() {
        return ServMgr.act(new ParamBean("PT_SYNC_ORG_FROM_HR", "startSync"));
    }

    private static Bean log(String code) {
        return ServDao.find("PT_SYNC_LOGS", new SqlBean().and("LOG_CODE", code));
    }

    @Test
    public void startSyncAddsThenChangesFromTheLastSuccessfulSequence() throws Exception {
        feed(dept("增加", "A100", "1000", "远航产险北京分公司", "分公司"), dept("增加", "A101", "A100", "北京分公司财务部", "部门"),
                user("增加", "AU01", "A101", "王五"));
        assertEquals("OK,成功同步HR组织机构！", startSync().getMsg());
        // DEPT_SHORT_NAME is checked although the feed sends no short name, so the sync derives it
        // from the full name.
        Bean dept = ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "A101");
        assertEquals("A100", dept.getStr("DEPT_PCODE"));
        assertEquals("财务部", dept.getStr("DEPT_SHORT_NAME"));
        // DEPT_TYPE is stored as an integer though the feed sends a type name.
        assertEquals(2, ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "A100").getInt("DEPT_TYPE"));
        assertEquals("A101", ServDao.find("PT_ORG_USER_EXT_HR_ALL", "AU01").getStr("DEPT_CODE"));
        assertEquals("A101", ServDao.find("PT_DEPT_USER_RELATION", new SqlBean().and("USER_CODE", "AU01")).getStr("DEPT_CODE"));
        // LOG_FLAG is 1 for this entry and 2 for the failed ones checked further down.
        assertEquals(1, log("A101").getInt("LOG_FLAG"));

        // the feed keeps its old entries: only those after the last successful sequence are applied
        String old = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("<HR>", "").replace("</HR>", "");
        feed(old, dept("修改", "A101", "A100", "北京分公司综合部", "部门"), dept("增加", "A201", "A200", "无父部门", "部门"),
                user("删除", "AU01", "A101", "王五"));
        startSync();
        assertEquals("北京分公司综合部", ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "A101").getStr("DEPT_NAME"));
        assertEquals("综合部", ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "A101").getStr("DEPT_SHORT_NAME"));
        // A201 names A200 as its parent, which was never added, so no department row is made and
        // its log records the missing-parent failure.
        assertNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "A201"));
        assertEquals(2, log("A201").getInt("LOG_FLAG"));
        assertTrue(log("A201").getStr("FAIL_LOG").contains("父部门不存在"));
        // The user delete leaves the row with S_FLAG 2 instead of removing it, and drops the
        // user's department relation.
        assertEquals(2, ServDao.find("PT_ORG_USER_EXT_HR_ALL", "AU01").getInt("S_FLAG"));
        assertNull(ServDao.find("PT_DEPT_USER_RELATION", new SqlBean().and("USER_CODE", "AU01")));
        // A100 appears twice in the second feed's file but has one log row, showing the old
        // entries were skipped.
        assertEquals(1, ServDao.count("PT_SYNC_LOGS", new SqlBean().and("LOG_CODE", "A100")));
    }

    @Test
    public void userOfAMissingDeptIsLoggedAsFailed() throws Exception {
        feed(user("增加", "AU09", "NODEPT", "赵六"));
        startSync();
        // The user's department NODEPT does not exist, so no user row is made.
        assertNull(ServDao.find("PT_ORG_USER_EXT_HR_ALL", "AU09"));
        assertEquals(2, log("AU09").getInt("LOG_FLAG"));
    }

    @Test
    public void aSecondStartIsKeptOutWhileTheLockIsHeld() throws Exception {
        feed(dept("增加", "C100", "1000", "锁定期间", "分公司"));
        // Holding the JOB/SyncHrOrgJob TaskLock makes startSync leave C100 unsynced until the lock
        // is released.
        TaskLock lock = new TaskLock("JOB", "SyncHrOrgJob");
        assertTrue(lock.lock());
        try {
            startSync();
            assertNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "C100"));
        } finally {
            // Released in finally so a failed assertion cannot leave the lock held for later
            // tests.
            lock.release();
        }
        startSync();
        assertNotNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "C100"));
    }

    @Test
    public void startSyncWithoutItsScheduleRowIsAnError() {
        // The row is saved first and recreated from this bean in finally, so later tests still
        // find the URL.
        Bean row = ServDao.find("SY_COMM_SCHED", "HR_WEBSERVICE_URL");
        ServDao.destroys("SY_COMM_SCHED", "and JOB_CODE='HR_WEBSERVICE_URL'");
        try {
            assertEquals("ERROR,同步HR组织机构失败", startSync().getMsg());
        } finally {
            ServDao.create("SY_COMM_SCHED", row);
        }
        // An unreachable address yields the same error message as a missing row.
        ServDao.update("SY_COMM_SCHED", new Bean("HR_WEBSERVICE_URL").set("JOB_DATA", "HR_WEBSERVICE_URL=http://localhost:1/none"));
        try {
            assertEquals("ERROR,同步HR组织机构失败", startSync().getMsg());
        } finally {
            ServDao.update("SY_COMM_SCHED", new Bean("HR_WEBSERVICE_URL").set("JOB_DATA", "HR_WEBSERVICE_URL=" + url));
        }
    }

    @Test
    public void theScheduledJobSyncs() throws Exception {
        feed(dept("增加", "B100", "1000", "定时同步分公司", "分公司"));
        Scheduler scheduler = HostMain.startScheduler();
        try {
            // The job key is the schedule row's code; the loop polls up to 100 times at 100 ms,
            // about ten seconds, because the job runs on a scheduler thread.
            scheduler.triggerJob(JobKey.jobKey("HR_WEBSERVICE_URL"));
            for (int i = 0; i < 100 && ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "B100") == null; i++) {
                Thread.sleep(100);
            }
        } finally {
            // shutdown(true) waits for running jobs to end before the final assertion.
            scheduler.shutdown(true);
        }
        assertNotNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "B100"));
    }

    @Test
    public void testWsdlSyncsFromItsConfiguredAddresses() throws Exception {
        // Both properties point at the local HR service and are cleared in finally so other tests
        // do not see them.
        System.setProperty("HR_TEST_WEBSERVICE_URL", url);
        System.setProperty("HR_WEBSERVICE_URL", url);
        try {
            feed(dept("增加", "D100", "1000", "测试接口分公司", "分公司"));
            // Calling getMaxSeq also applies the feed, as D100 exists afterwards.
            assertEquals("OK", ServMgr.act(new ParamBean("PT_HR_WSDL_TEST", "getMaxSeq")).getStr("RETURN"));
            assertNotNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "D100"));
            feed(dept("增加", "D200", "1000", "主程序分公司", "分公司"));
            // TestWsdl.main syncs the next feed in the same process.
            TestWsdl.main(new String[0]);
            assertNotNull(ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", "D200"));
        } finally {
            System.clearProperty("HR_TEST_WEBSERVICE_URL");
            System.clearProperty("HR_WEBSERVICE_URL");
        }
    }

    @Test
    public void clearLogJobRemovesOnlyOldLogs() throws Exception {
        // One log of each kind is dated far in the past; the others keep their default times.
        ServDao.create("PT_SYNC_LOGS", new Bean().set("LOG_ID", "old-sync").set("S_ATIME", "2000-01-01 00:00:00"));
        ServDao.create("PT_SYNC_LOGS", new Bean().set("LOG_ID", "new-sync"));
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "old-done").set("SYNC_FLAG", 1).set("CREATE_TIME", "2000-01-01 00:00:00"));
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "old-pending").set("SYNC_FLAG", 2).set("CREATE_TIME", "2000-01-01 00:00:00"));
        ServDao.create("PT_DATA_MODIFY_LOG", new Bean().set("LOG_ID", "new-done").set("SYNC_FLAG", 1));
        // The job runs with a null context.
        new ClearLogJob().execute(null);
        assertNull(ServDao.find("PT_SYNC_LOGS_ALL", "old-sync"));
        assertNull(ServDao.find("PT_DATA_MODIFY_LOG", "old-done"));
        assertNotNull(ServDao.find("PT_SYNC_LOGS_ALL", "new-sync"));
        // An old PT_DATA_MODIFY_LOG row stays when its SYNC_FLAG is 2; only the old one with flag
        // 1 is removed.
        assertNotNull(ServDao.find("PT_DATA_MODIFY_LOG", "old-pending"));
        assertNotNull(ServDao.find("PT_DATA_MODIFY_LOG", "new-done"));
    }
}
