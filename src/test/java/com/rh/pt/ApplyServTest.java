/*
 * Drives the PT_ACCOUNT_APPLY service through ServMgr.act and checks its effects on the user,
 * subsystem and role tables with ServDao queries. Helpers build an application with its per-system
 * role rows, run addUser on it and read back a user's rows as sorted colon-joined strings, so each
 * assertion compares one ordered list. Further tests cover role-name lookup, modifyApply enabling
 * and disabling roles and accounts, shutDownAccount and deleteUser.
 */
package com.rh.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rh.core.base.Bean;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Account applications. */
public class ApplyServTest {

    private static OutBean act(String act, ParamBean paramBean) {
        return ServMgr.act("PT_ACCOUNT_APPLY", act, paramBean);
    }

    /**
     * sysRoles is read in pairs of system id then comma-separated role codes, so it must have an
     * even length, or sysRoles[i + 1] indexes past the end. Each pair becomes one
     * PT_SYS_ACCOUNT_APPLY row tied to the application's id.
     */
    private static String apply(String login, String... sysRoles) {
        Bean apply = ServDao.create("PT_ACCOUNT_APPLY", new Bean().set("USER_LOGIN_NAME", login).set("USER_NAME", "申请人")
                .set("S_CMPY", "zhbx").set("DEPT_CODE", "ROOT").set("ROLE_CODE", "r0"));
        for (int i = 0; i < sysRoles.length; i += 2) {
            ServDao.create("PT_SYS_ACCOUNT_APPLY", new Bean().set("APY_ID", apply.getId()).set("SYS_ID", sysRoles[i]).set("ROLE_CODES", sysRoles[i + 1]));
        }
        return apply.getId();
    }

    /**
     * Each row's chosen columns are joined with colons in the given order, e.g. SYS_ID then
     * ROLE_CODE gives OA:r12. Sorting makes the comparison independent of the query's row order.
     */
    private static List<String> rows(String servId, String userCode, String... cols) {
        List<String> list = new ArrayList<String>();
        for (Bean b : ServDao.finds(servId, new SqlBean().and("USER_CODE", userCode))) {
            StringBuilder sb = new StringBuilder();
            for (String col : cols) {
                sb.append(sb.length() > 0 ? ":" : "").append(b.getStr(col));
            }
            list.add(sb.toString());
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Passes the stored application as the parameters of addUser, then finds the created user by
     * the application's login name and returns its id.
     */
    private static String addUser(String apyId) {
        Bean apply = ServDao.find("PT_ACCOUNT_APPLY", apyId);
        act("addUser", new ParamBean(apply).setId(apyId));
        return ServDao.find("SY_ORG_USER", new SqlBean().and("USER_LOGIN_NAME", apply.getStr("USER_LOGIN_NAME"))).getId();
    }

    @Test
    public void addUserCreatesTheUserWithItsSystemsAndRoles() {
        String user = addUser(apply("apply1", "OA", "r12,r2", "HRS", "r2,r1"));
        // PORTAL appears although the application lists only OA and HRS, and it carries the
        // application's own ROLE_CODE r0.
        assertEquals(List.of("HRS", "OA", "PORTAL"), rows("PT_SYS_USER", user, "SYS_ID"));
        assertEquals(List.of("HRS:r1", "HRS:r2", "OA:r12", "OA:r2", "PORTAL:r0"), rows("PT_SYS_ROLE_USER", user, "SYS_ID", "ROLE_CODE"));
        // Each role code appears once across systems: r2 is applied for on both OA and HRS but is
        // listed once. The strings sort as text, so r12 comes before r2.
        assertEquals(List.of("r0", "r1", "r12", "r2"), rows("SY_ORG_ROLE_USER", user, "ROLE_CODE"));
    }

    @Test
    public void anApplicationWithoutSystemsGivesOnlyThePortalRows() {
        String user = addUser(apply("apply2"));
        assertEquals(List.of("PORTAL"), rows("PT_SYS_USER", user, "SYS_ID"));
        assertEquals(List.of("PORTAL:r0"), rows("PT_SYS_ROLE_USER", user, "SYS_ID", "ROLE_CODE"));
        assertEquals(List.of("r0"), rows("SY_ORG_ROLE_USER", user, "ROLE_CODE"));
    }

    @Test
    public void roleNamesFollowTheCodes() {
        ServDao.create("SY_ORG_ROLE", new Bean().set("ROLE_CODE", "ra").set("ROLE_NAME", "甲角色"));
        ServDao.create("SY_ORG_ROLE", new Bean().set("ROLE_CODE", "rb").set("ROLE_NAME", "乙角色"));
        // ROLE_CODE__NAME follows the order of the requested codes, rb before ra, not the order
        // the roles were created.
        OutBean out = act("getDictName", new ParamBean().set("ROLE_CODE", "rb,ra").set("DICT_ID", "SY_ORG_ROLE"));
        assertEquals("乙角色,甲角色", out.getStr("ROLE_CODE__NAME"));
    }

    private static void roleUser(String user, String sys, String role, int flag) {
        ServDao.create("PT_SYS_ROLE_USER", new Bean().set("USER_CODE", user).set("SYS_ID", sys).set("ROLE_CODE", role).set("S_FLAG", flag));
    }

    @Test
    public void modifyApplyAddsDisablesAndReEnablesRolesAndClosesLeftSystems() {
        Hosted.user("mu1", "");
        ServDao.create("PT_SYS", new Bean().set("SYS_ID", "CRM").set("SYS_NAME", "客户系统"));
        roleUser("mu1", "PORTAL", "r0", 1);
        roleUser("mu1", "OA", "r1", 1);
        roleUser("mu1", "OA", "r2", 2);
        roleUser("mu1", "OA", "r45", 1);
        roleUser("mu1", "HRS", "r3", 1);
        for (String sys : new String[] {"PORTAL", "OA", "HRS"}) {
            Hosted.sysUser("mu1", sys);
        }
        // roleBean is JSON text mapping each system id to its wanted role codes as comma-separated
        // text.
        act("modifyApply", new ParamBean().set("USER_NAME", "mu1").set("ROLE_CODE", "r0").set("roleBean", "{\"OA\":\"r2,r4,r11\",\"CRM\":\"c1\"}"));
        // Traced: OA r2, stored with flag 2, is back to 1; r4 and r11 are added with 1; r1 and
        // r45, not requested, turn to 2; HRS is missing from roleBean so r3 turns to 2; CRM gets
        // c1; PORTAL r0 stays 1. OA:r45:2 sorts before OA:r4:1 because 5 sorts before the colon.
        assertEquals(List.of("CRM:c1:1", "HRS:r3:2", "OA:r11:1", "OA:r1:2", "OA:r2:1", "OA:r45:2", "OA:r4:1", "PORTAL:r0:1"),
                rows("PT_SYS_ROLE_USER", "mu1", "SYS_ID", "ROLE_CODE", "S_FLAG"));
        // HRS has no requested roles, so its account no longer shows in PT_SYS_USER, while CRM
        // gains one.
        assertEquals(List.of("CRM", "OA", "PORTAL"), rows("PT_SYS_USER", "mu1", "SYS_ID"));

        // HRS given back: its role and its account are enabled again
        act("modifyApply", new ParamBean().set("USER_NAME", "mu1").set("ROLE_CODE", "r0").set("roleBean", "{\"OA\":\"r2,r4,r11\",\"CRM\":\"c1\",\"HRS\":\"r3\"}"));
        assertEquals(List.of("CRM", "HRS", "OA", "PORTAL"), rows("PT_SYS_USER", "mu1", "SYS_ID"));
    }

    @Test
    public void shutDownAccountClosesEverySystemAndRole() {
        Hosted.user("su1", "");
        roleUser("su1", "OA", "r1", 1);
        Hosted.sysUser("su1", "OA");
        act("shutDownAccount", new ParamBean().set("USER_NAME", "su1"));
        assertEquals(List.of(), rows("PT_SYS_USER", "su1", "SYS_ID"));
        // The account link leaves PT_SYS_USER but the role row stays, with S_FLAG 2.
        assertEquals(List.of("OA:2"), rows("PT_SYS_ROLE_USER", "su1", "SYS_ID", "S_FLAG"));
    }

    @Test
    public void deleteUserRemovesTheUserAndTheApplication() {
        String apyId = apply("apply3", "OA", "r1");
        String user = addUser(apyId);
        act("shutDownAccount", new ParamBean().set("USER_NAME", user));
        assertEquals("OK,", act("deleteUser", new ParamBean().setId(apyId).set("USER_NAME", user)).getMsg());
        // PT_SYS_USER already lists nothing after shutDownAccount, so the deletion is checked
        // through SY_ORG_USER_ALL and PT_SYS_USER_ALL instead.
        assertNull(ServDao.find("SY_ORG_USER_ALL", user));
        assertEquals(0, ServDao.count("PT_SYS_USER_ALL", new SqlBean().and("USER_CODE", user)));
        assertEquals(List.of(), rows("PT_SYS_ROLE_USER", user, "SYS_ID"));
        assertEquals(List.of(), rows("SY_ORG_ROLE_USER", user, "ROLE_CODE"));
        // deleteUser also removes the application and the per-system rows that apply created.
        assertNull(ServDao.find("PT_ACCOUNT_APPLY", apyId));
        assertEquals(0, ServDao.count("PT_SYS_ACCOUNT_APPLY", new SqlBean().and("APY_ID", apyId)));
    }
}
