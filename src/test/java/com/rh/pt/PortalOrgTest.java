/*
 * Exercises the portal org services PT_ORG_USER, PT_ORG_DEPT, PT_OA_ORG_DEPT and
 * PT_ORG_USER_JIANGANG, and static helpers of PortalUserMgr, against an HR org built once in
 * @BeforeClass. That HR tree has branch P100 under 1000 with depts P101 and P102, one HR user with
 * work number PW01 and two sharing PW02; several tests depend on these codes. Logins change the
 * thread's session, so @After clears the system properties the tests set and logs admin2 back in.
 */
package com.rh.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.base.TipException;
import com.rh.core.org.mgr.UserMgr;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.EncryptUtils;
import com.rh.pt.serv.org.PortalUserMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Portal users and depts, concurrent posts, the OA-HR dept merge and the HR org helpers. */
public class PortalOrgTest {

    private static OutBean act(String servId, String act, ParamBean paramBean) {
        return ServMgr.act(servId, act, paramBean);
    }

    /**
     * num fills DEPT_SRC_TYPE3, which later tests see copied to portal depts linked to this HR
     * dept; P102 is given an empty one.
     */
    private static void hrDept(String code, String pcode, String name, int type, String odept, String num) {
        act("PT_ORG_DEPT_EXT_HR_ALL", "save", new ParamBean().setAddFlag(true).set("DEPT_CODE", code).set("DEPT_PCODE", pcode)
                .set("DEPT_NAME", name).set("DEPT_TYPE", type).set("ODEPT_CODE", odept).set("DEPT_SRC_TYPE3", num).set("_SyncExtFlag_", true));
    }

    /**
     * The HR user is placed in dept through both DEPT_CODE and DEPT_CODE_REL and marked with
     * USER_FROM HR.
     */
    private static void hrUser(String code, String workNum, String dept) {
        act("PT_ORG_USER_EXT_HR_ALL", "save", new ParamBean().setAddFlag(true).set("USER_CODE", code).set("USER_WORK_NUM", workNum)
                .set("USER_NAME", "hr-" + code).set("DEPT_CODE", dept).set("DEPT_CODE_REL", dept).set("USER_FROM", "HR")
                .set("USER_PASSWORD", "hr-pw").set("_SyncExtFlag_", true));
    }

    private static OutBean savePortalUser(ParamBean paramBean) {
        return act("PT_ORG_USER", "save", paramBean);
    }

    @BeforeClass
    public static void hrOrg() {
        // Type 2 is used for the branch P100 and 1 for its two depts; P100 is its own ODEPT_CODE.
        hrDept("P100", "1000", "上海分公司", 2, "P100", "N100");
        hrDept("P101", "P100", "综合部", 1, "P100", "N101");
        hrDept("P102", "P100", "财务部", 1, "P100", "");
        hrUser("PW01", "PW01", "P101");
        // PW02 is given to two HR users in different depts, so a lookup by that work number finds
        // two rows.
        hrUser("PW02a", "PW02", "P100");
        hrUser("PW02b", "PW02", "P101");
        // admin2 is made and logged in once; any test that logs in as someone else gets admin2
        // back from @After.
        Hosted.user("admin2", "");
        Hosted.login("admin2");
    }

    @After
    public void backToAdmin() {
        System.clearProperty("PT_EMAIL_SUFFIX");
        System.clearProperty("SY_USER_PASSWORD_INIT");
        System.clearProperty("HR_USER_PT_DEFAULT_SUB_SYS");
        Hosted.login("admin2");
    }

    @Test
    public void listAndCardShowTheHrDeptsAndTheCardItsSubsystems() {
        savePortalUser(new ParamBean().set("USER_CODE", "pu1").set("USER_NAME", "一号").set("USER_WORK_NUM", "PW01").set("SUB_SYSTEM", "OA"));
        Hosted.user("pu2", "PW02");
        savePortalUser(new ParamBean().set("USER_CODE", "pu3").set("USER_NAME", "三号"));
        // The rows come back in pu1, pu2, pu3 order, which the index-based checks rely on.
        List<Bean> list = act("PT_ORG_USER", "query", new ParamBean().setWhere("and USER_CODE in ('pu1','pu2','pu3')")).getDataList();
        assertEquals("P101", list.get(0).getStr("HR_DEPT_CODE"));
        assertEquals("远航产险/上海分公司/综合部", list.get(0).getStr("HR_DEPT_CODE__NAME"));
        // pu2's work number PW02 matches two HR users, so both dept codes and both full paths are
        // listed, comma-separated.
        assertEquals("P100,P101", list.get(1).getStr("HR_DEPT_CODE"));
        assertEquals("远航产险/上海分公司,远航产险/上海分公司/综合部", list.get(1).getStr("HR_DEPT_CODE__NAME"));
        // pu3 has no work number and gets a placeholder name instead of a dept path.
        assertEquals("*工号为空*", list.get(2).getStr("HR_DEPT_CODE__NAME"));

        OutBean card = act("PT_ORG_USER", "byid", new ParamBean().setId("pu1"));
        assertEquals("P101", card.getStr("HR_DEPT_CODE"));
        // The card also returns the subsystems saved with the user.
        assertEquals("OA", card.getStr("SUB_SYSTEM"));
    }

    @Test
    public void saveFillsLoginNameAndEmailFromTheWorkNumber() {
        System.setProperty("PT_EMAIL_SUFFIX", "@corp.test");
        savePortalUser(new ParamBean().set("USER_CODE", "pu4").set("USER_NAME", "四号").set("USER_WORK_NUM", "W404"));
        Bean row = ServDao.find("SY_ORG_USER", "pu4");
        assertEquals("W404", row.getStr("USER_LOGIN_NAME"));
        assertEquals("W404@corp.test", row.getStr("USER_EMAIL"));

        System.clearProperty("PT_EMAIL_SUFFIX");
        savePortalUser(new ParamBean().set("USER_CODE", "pu5").set("USER_NAME", "五号").set("USER_WORK_NUM", "W505"));
        // Without the suffix the email stays empty.
        assertEquals("", ServDao.find("SY_ORG_USER", "pu5").getStr("USER_EMAIL"));
    }

    @Test
    public void modifyCopiesTheUserToItsHrUserOrWarns() {
        savePortalUser(new ParamBean().set("USER_CODE", "pu6").set("USER_NAME", "六号").set("USER_WORK_NUM", "PW01").set("USER_PASSWORD", "p6"));
        // Saving pu6 again by id copies its data to the HR user with the same work number PW01;
        // the password given at creation, p6, arrives there DES-encrypted.
        OutBean out = savePortalUser(new ParamBean().setId("pu6").set("USER_MOBILE", "136"));
        assertEquals("OK,", out.getMsg());
        Bean hr = ServDao.find("PT_ORG_USER_EXT_HR_ALL", "PW01");
        assertEquals("136", hr.getStr("USER_MOBILE"));
        assertEquals("p6", EncryptUtils.desDecrypt(hr.getStr("USER_PASSWORD")));

        savePortalUser(new ParamBean().set("USER_CODE", "pu7").set("USER_NAME", "七号"));
        // Passing HR_DEPT_CODE makes save answer with a WARN message instead of OK.
        out = savePortalUser(new ParamBean().setId("pu7").set("USER_WORK_NUM", "PW01").set("HR_DEPT_CODE", "P101"));
        assertEquals("WARN, 不能在此功能中添加HR部门项", out.getMsg());

        Hosted.user("pu8", "PW02");
        try {
            // pu8's work number PW02 belongs to two HR users, so save throws TipException with the
            // duplicate-number message.
            savePortalUser(new ParamBean().setId("pu8").set("USER_MOBILE", "1"));
            fail("a work number twice in HR was taken");
        } catch (TipException e) {
            assertEquals("该工号在HR系统组织机构中重复，请检查", e.getMessage());
        }
    }

    @Test
    public void subsystemsSavedForTheLoggedInUserRefreshItsSession() {
        Hosted.user("pu9", "");
        Hosted.login("pu9");
        // A menu cache entry is planted so the test can see a subsystem save for this user remove
        // it.
        UserMgr.MENU_CACHE.put("pu9", new ArrayList<Bean>());
        savePortalUser(new ParamBean().setId("pu9").set("SUB_SYSTEM", "OA,HRS"));
        // Saving OA after OA,HRS replaces the links rather than adding to them, leaving one
        // PT_SYS_USER row.
        savePortalUser(new ParamBean().setId("pu9").set("SUB_SYSTEM", "OA"));
        List<Bean> links = ServDao.finds("PT_SYS_USER", new SqlBean().and("USER_CODE", "pu9"));
        assertEquals(1, links.size());
        assertEquals("OA", links.get(0).getStr("SYS_ID"));
        assertFalse(UserMgr.MENU_CACHE.containsKey("pu9"));
        @SuppressWarnings("unchecked")
        Set<String> subSystem = (Set<String>) Context.getOnlineUserState().get("SUB_SYSTEM");
        // pu9 is the logged-in user, so its session SUB_SYSTEM is refreshed to just OA.
        assertEquals(Set.of("OA"), subSystem);

        // An empty SUB_SYSTEM removes every link.
        savePortalUser(new ParamBean().setId("pu9").set("SUB_SYSTEM", ""));
        assertEquals(0, ServDao.count("PT_SYS_USER", new SqlBean().and("USER_CODE", "pu9")));
    }

    @Test
    public void resetPasswordUsesTheInitialPassword() {
        Hosted.user("pu10", "");
        System.setProperty("SY_USER_PASSWORD_INIT", "init-10");
        // resetPwd sets the password to SY_USER_PASSWORD_INIT, stored DES-encrypted.
        assertEquals("OK,重置密码成功！", act("PT_ORG_USER", "resetPwd", new ParamBean().setId("pu10")).getMsg());
        assertEquals("init-10", EncryptUtils.desDecrypt(ServDao.find("SY_ORG_USER", "pu10").getStr("USER_PASSWORD")));
    }

    /**
     * Adds a portal dept under ROOT whose name equals its code, with num as DEPT_SRC_TYPE3.
     */
    private static void portalDept(String code, String num) {
        act("PT_ORG_DEPT", "save", new ParamBean().setAddFlag(true).set("DEPT_CODE", code).set("DEPT_NAME", code)
                .set("DEPT_PCODE", "ROOT").set("DEPT_SRC_TYPE3", num));
    }

    @Test
    public void deptSaveKeepsTheHrNumberInStep() {
        portalDept("D1", "N101");
        portalDept("D2", "");
        // Linking D2 to HR dept P101 copies P101's number N101 to D2 and clears it from D1, which
        // held N101 before, so the number moves rather than being shared.
        act("PT_ORG_DEPT", "save", new ParamBean().setId("D2").set("EXT_DEPT_CODE", "P101"));
        assertEquals("N101", ServDao.find("SY_ORG_DEPT", "D2").getStr("DEPT_SRC_TYPE3"));
        assertEquals("", ServDao.find("SY_ORG_DEPT", "D1").getStr("DEPT_SRC_TYPE3"));

        try {
            // Once D2 has a number from its HR link, changing DEPT_SRC_TYPE3 directly throws, and
            // the stored value stays.
            act("PT_ORG_DEPT", "save", new ParamBean().setId("D2").set("EXT_DEPT_CODE", "P101").set("DEPT_SRC_TYPE3", "N999"));
            fail("an assigned number was changed");
        } catch (TipException e) {
            assertEquals("部门唯一号码不允许修改", e.getMessage());
        }
        assertEquals("N101", ServDao.find("SY_ORG_DEPT", "D2").getStr("DEPT_SRC_TYPE3"));

        // Clearing the link clears the number.
        act("PT_ORG_DEPT", "save", new ParamBean().setId("D2").set("EXT_DEPT_CODE", ""));
        assertEquals("", ServDao.find("SY_ORG_DEPT", "D2").getStr("DEPT_SRC_TYPE3"));

        OutBean out = act("PT_ORG_DEPT", "save", new ParamBean().setId("D2").set("EXT_DEPT_CODE", "P102"));
        // P102 has an empty number, so linking to it warns instead of copying.
        assertEquals("WARN,该HR部门还未分配唯一部门编号", out.getMsg());
    }

    @Test
    public void hrDeptsAreCopiedUnderAPortalDept() {
        // pkCodeStr lists the HR depts to copy and ptParentDCode the portal dept they go under.
        act("PT_ORG_DEPT", "syncDeptToOa", new ParamBean().set("pkCodeStr", "P101,P102").set("ptParentDCode", "ROOT"));
        List<Bean> copies = ServDao.finds("PT_ORG_DEPT", new SqlBean().and("DEPT_PCODE", "ROOT").and("DEPT_NAME", "综合部"));
        assertEquals(1, copies.size());
        Bean copy = copies.get(0);
        // The copy gets a new id, and its fields follow from the parent ROOT and the source P101:
        // path ROOT^<id>^, level 2, number N101, ODEPT_CODE ROOT.
        assertEquals("ROOT^" + copy.getId() + "^", copy.getStr("CODE_PATH"));
        assertEquals(2, copy.getInt("DEPT_LEVEL"));
        assertEquals("N101", copy.getStr("DEPT_SRC_TYPE3"));
        assertEquals("ROOT", copy.getStr("ODEPT_CODE"));
    }

    @Test
    public void mergeMapsOaDeptsToHrCodes() {
        portalDept("D5", "");
        // _DATA_ holds records split by semicolons, each holding portal dept, HR code and full
        // name; the record with an empty dept code does not stop the merge from answering OK.
        assertEquals("OK,比对成功！", act("PT_OA_ORG_DEPT", "merge", new ParamBean().set("_DATA_", "D5,H55,上海综合部;,x,y")).getMsg());
        Bean d5 = ServDao.find("SY_ORG_DEPT", "D5");
        assertEquals("H55", d5.getStr("DEPT_SRC_TYPE3"));
        assertEquals("上海综合部", d5.getStr("DEPT_FULL_NAME"));
        // merge also sets DEPT_SRC_TYPE4 to HR.
        assertEquals("HR", d5.getStr("DEPT_SRC_TYPE4"));
        // With no _DATA_, merge returns an error message.
        assertEquals("ERROR,没有数据需要比对！", act("PT_OA_ORG_DEPT", "merge", new ParamBean()).getMsg());
    }

    @Test
    public void aCopyRelationCopiesTheSubsystemAccounts() {
        for (String user : new String[] {"jg-origin", "jg-copy", "jg-other"}) {
            Hosted.user(user, "");
        }
        act("PT_SYS_USER", "save", new ParamBean().set("USER_CODE", "jg-origin").set("SYS_ID", "OA").set("USER_PASSWORD", "jg-pw"));
        Hosted.sysUser("jg-origin", "HRS");
        // RELATION_TYPE 1 copies both of jg-origin's accounts to jg-copy, the OA password
        // included.
        act("PT_ORG_USER_JIANGANG", "save", new ParamBean().set("USER_CODE", "jg-copy").set("ORIGIN_USER_CODE", "jg-origin").set("RELATION_TYPE", 1));
        assertEquals(2, ServDao.count("PT_SYS_USER", new SqlBean().and("USER_CODE", "jg-copy")));
        assertEquals("jg-pw", act("PT_SYS_USER", "getSysPsd", new ParamBean().set("USER_CODE", "jg-copy").set("SYS_ID", "OA")).getStr("USER_PASSWORD"));
        // RELATION_TYPE 2 copies no accounts.
        act("PT_ORG_USER_JIANGANG", "save", new ParamBean().set("USER_CODE", "jg-other").set("ORIGIN_USER_CODE", "jg-origin").set("RELATION_TYPE", 2));
        assertEquals(0, ServDao.count("PT_SYS_USER", new SqlBean().and("USER_CODE", "jg-other")));
    }

    @Test
    public void extQueryWhereFollowsTheUsersHrOrg() {
        // A user coded N101, the number of HR dept P101, gets clauses scoped to P101's branch
        // P100.
        Hosted.user("N101", "");
        Hosted.login("N101");
        // The two services' clauses differ in form: one has a leading space and an equality on
        // ODEPT_CODE, the other no leading space and a CODE_PATH prefix match.
        assertEquals(" and ODEPT_CODE = 'P100'", PortalUserMgr.getExtQueryWhere("PT_ORG_USER_EXT_HR"));
        assertEquals("and CODE_PATH like '1000^P100^%'", PortalUserMgr.getExtQueryWhere("PT_ORG_USER_EXT_HR_SUB"));
        Hosted.user("PW01", "PW01");
        Hosted.login("PW01");
        // PW01, whose work number belongs to an HR user in P101, gets the same branch clause.
        assertEquals(" and ODEPT_CODE = 'P100'", PortalUserMgr.getExtQueryWhere("PT_ORG_USER_EXT_HR"));
        Hosted.login("admin2");
        // admin2, with no work number and a code matching no dept number, gets a clause that is
        // never true.
        assertEquals(" and 1=2", PortalUserMgr.getExtQueryWhere("PT_ORG_USER_EXT_HR"));
    }

    @Test
    public void relationSyncAddsThenUpdates() {
        // The second call, with the same first code RW1 and a new second code RW2, leaves no
        // relation for RW1 and one for RW2 pointing at P102.
        PortalUserMgr.syncExtRelationInfo("RW1", "RW1", "P101", "HR");
        PortalUserMgr.syncExtRelationInfo("RW1", "RW2", "P102", "HR");
        assertNull(ServDao.find("PT_DEPT_USER_RELATION", new SqlBean().and("USER_CODE", "RW1")));
        assertEquals("P102", ServDao.find("PT_DEPT_USER_RELATION", new SqlBean().and("USER_CODE", "RW2")).getStr("DEPT_CODE"));
    }

    @Test
    public void portalUserSyncAddsWithDefaultSubsystemsUpdatesAndRefusesATakenNumber() {
        // Of the default subsystems OA,NOPE, only OA ends up linked to the added user.
        System.setProperty("HR_USER_PT_DEFAULT_SUB_SYS", "OA,NOPE");
        Bean hrUser = new Bean().set("USER_NAME", "同步用户").set("USER_MOBILE", "135");
        // No portal user has work number SW1 yet, so this call adds one, marked USER_FROM HR.
        PortalUserMgr.syncPtUserInfo(hrUser, "SW1", "SW1", "ROOT");
        Bean added = ServDao.find("SY_ORG_USER", new SqlBean().and("USER_WORK_NUM", "SW1"));
        assertEquals("HR", added.getStr("USER_FROM"));
        assertEquals(List.of("OA"), sysIds(added.getId()));

        // A second call with the same numbers updates that user instead of adding another.
        PortalUserMgr.syncPtUserInfo(hrUser.set("USER_MOBILE", "137"), "SW1", "SW1", "ROOT");
        assertEquals("137", ServDao.find("SY_ORG_USER", added.getId()).getStr("USER_MOBILE"));

        savePortalUser(new ParamBean().set("USER_CODE", "sw-other").set("USER_NAME", "占用").set("USER_WORK_NUM", "SW2"));
        try {
            // Asking for SW2, already held by portal user sw-other, throws TipException.
            PortalUserMgr.syncPtUserInfo(hrUser, "SW1", "SW2", "ROOT");
            fail("a taken work number was given");
        } catch (TipException e) {
            assertEquals("该工号已被门户系统组织机构使用", e.getMessage());
        }
    }

    /**
     * The ids stay in query order, unsorted; the one check using it expects a single id.
     */
    private static List<String> sysIds(String userCode) {
        List<String> ids = new ArrayList<String>();
        for (Bean b : ServDao.finds("PT_SYS_USER", new SqlBean().and("USER_CODE", userCode))) {
            ids.add(b.getStr("SYS_ID"));
        }
        return ids;
    }
}
