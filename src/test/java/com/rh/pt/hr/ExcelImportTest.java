/*
 * Loads rows into the temp tables SY_ORG_DEPT_HR_OTHER and SY_ORG_USER_HR_TEMP, runs each table's
 * syncToPT action, and checks the HR dept, HR user and dept-user relation rows it leaves. The
 * tests change the temp rows and call syncToPT again, so the second run shows updates, retirement
 * through S_FLAG 2 and, for users, rows left as they were.
 */
package com.rh.pt.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rh.core.base.Bean;
import com.rh.core.base.Context;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.serv.bean.SqlBean;
import com.rh.core.util.EncryptUtils;

import org.junit.Test;

/** The HR import from the Excel temp tables. */
public class ExcelImportTest {

    private static void dept(String code, String pcode, String name, String type, int level) {
        ServDao.save("SY_ORG_DEPT_HR_OTHER", new Bean().set("C_CODE", code).set("P_CODE", pcode).set("C_NAME", name)
                .set("C_NAME_TYPE", type).set("C_LEVEL", level).set("C_ORDER", 1));
    }

    private static void user(String code, String dept, String name, String state, String sex) {
        ServDao.save("SY_ORG_USER_HR_TEMP", new Bean().set("U_CODE", code).set("D_CODE", dept).set("U_NAME", name)
                .set("U_STATE", state).set("U_SEX", sex));
    }

    private static Bean hrDept(String code) {
        return ServDao.find("PT_ORG_DEPT_EXT_HR_ALL", code);
    }

    private static Bean hrUser(String code) {
        return ServDao.find("PT_ORG_USER_EXT_HR_ALL", code);
    }

    private static String relation(String user) {
        Bean rel = ServDao.find("PT_DEPT_USER_RELATION", new SqlBean().and("USER_CODE", user));
        return rel == null ? null : rel.getStr("DEPT_CODE");
    }

    @Test
    public void deptImportAddsUpdatesRetiresAndSortsOutCodes() {
        dept("X01", "00", "总公司", "总公司", 1);
        dept("X11", "X01", "总公司江苏分公司", "分公司", 2);
        dept("X1101", "X11", "江苏分公司办公室", "部门", 3);
        dept("X110101", "X1101", "文秘科", "科室", 4);
        // X-9 carries a dash, and syncToPT leaves it out of the HR depts.
        dept("X-9", "X01", "坏编码", "分公司", 2);
        ServMgr.act("SY_ORG_DEPT_HR_OTHER", "syncToPT", new ParamBean());

        // The type name maps to DEPT_TYPE: the branch gets 2, the office 1.
        assertEquals(2, hrDept("X11").getInt("DEPT_TYPE"));
        // In these rows the short name is the full name with the parent's short name removed from
        // the front, e.g. X1101's name minus X11's short name.
        assertEquals("江苏分公司", hrDept("X11").getStr("DEPT_SHORT_NAME"));
        Bean office = hrDept("X1101");
        assertEquals(1, office.getInt("DEPT_TYPE"));
        assertEquals("办公室", office.getStr("DEPT_SHORT_NAME"));
        // ODEPT_CODE is the nearest branch X11 and TDEPT_CODE the dept X1101, also for the section
        // X110101 one level down; CODE_PATH starts at X01, leaving out its parent 00.
        assertEquals("X11", office.getStr("ODEPT_CODE"));
        assertEquals("X1101", office.getStr("TDEPT_CODE"));
        assertEquals("X01^X11^X1101^", office.getStr("CODE_PATH"));
        assertEquals("X11", hrDept("X110101").getStr("ODEPT_CODE"));
        assertEquals("X1101", hrDept("X110101").getStr("TDEPT_CODE"));
        assertNull(hrDept("X-9"));

        ServDao.destroys("SY_ORG_DEPT_HR_OTHER", new SqlBean().and("C_CODE", "X110101"));
        dept("X1101", "X11", "江苏分公司综合部", "部门", 3);
        ServMgr.act("SY_ORG_DEPT_HR_OTHER", "syncToPT", new ParamBean());
        // The rename reaches both the full and the short name.
        assertEquals("江苏分公司综合部", hrDept("X1101").getStr("DEPT_NAME"));
        assertEquals("综合部", hrDept("X1101").getStr("DEPT_SHORT_NAME"));
        // A dept missing from the temp table on the next run is kept with S_FLAG 2, while one
        // still present keeps 1.
        assertEquals(2, hrDept("X110101").getInt("S_FLAG"));
        assertEquals(1, hrDept("X11").getInt("S_FLAG"));
    }

    @Test
    public void userImportAddsUpdatesKeepsHrMaintainedDeptAndRetires() {
        user("Y001", "D1", "甲", "在岗", "男");
        user("Y002", "D1", "乙", "在岗", "女");
        user("Y003", "D1", "丙", "在岗", "男");
        // Y 4 has a space in its code and is not imported.
        user("Y 4", "D1", "丁", "在岗", "男");
        // New HR users get SY_USER_PASSWORD_INIT as password; the property is cleared in finally
        // so other tests do not inherit it.
        System.setProperty("SY_USER_PASSWORD_INIT", "init-pw");
        try {
            ServMgr.act("SY_ORG_USER_HR_TEMP", "syncToPT", new ParamBean());
        } finally {
            System.clearProperty("SY_USER_PASSWORD_INIT");
        }
        assertEquals("init-pw", EncryptUtils.desDecrypt(hrUser("Y001").getStr("USER_PASSWORD")));
        // U_SEX of this row becomes USER_SEX 1.
        assertEquals(1, hrUser("Y002").getInt("USER_SEX"));
        // The import also writes the user's dept to PT_DEPT_USER_RELATION.
        assertEquals("D1", relation("Y001"));
        assertNull(hrUser("Y 4"));

        // With IS_SYNC set to 2, Y002's dept stays D1 after the next import although its temp row
        // says D2, while its state still changes to USER_STATE 1.
        ServDao.update("PT_ORG_USER_EXT_HR_ALL", new Bean("Y002").set("IS_SYNC", 2));
        user("Y001", "D2", "甲", "在岗", "男");
        user("Y002", "D2", "乙", "离职", "女");
        ServDao.destroys("SY_ORG_USER_HR_TEMP", new SqlBean().and("U_CODE", "Y003"));
        ServMgr.act("SY_ORG_USER_HR_TEMP", "syncToPT", new ParamBean());

        assertEquals("D2", hrUser("Y001").getStr("DEPT_CODE"));
        assertEquals("D2", relation("Y001"));
        // The update keeps the password set when the user was added.
        assertEquals("init-pw", EncryptUtils.desDecrypt(hrUser("Y001").getStr("USER_PASSWORD")));
        assertEquals("D1", hrUser("Y002").getStr("DEPT_CODE"));
        assertEquals(1, hrUser("Y002").getInt("USER_STATE"));
        // Y003, dropped from the temp table, is kept with S_FLAG 2.
        assertEquals(2, hrUser("Y003").getInt("S_FLAG"));
    }

    @Test
    public void aUserWhoseSaveFailsIsKeptAsItWas() {
        user("Z001", "D1", "戊", "在岗", "男");
        ServMgr.act("SY_ORG_USER_HR_TEMP", "syncToPT", new ParamBean());
        user("Z001", "BAD", "戊", "在岗", "男");
        // The check constraint makes saving an SY_ORG_USER_EXT row with DEPT_CODE BAD fail; it is
        // dropped in finally so the table is left as before.
        Context.getExecutor().execute("ALTER TABLE SY_ORG_USER_EXT ADD CONSTRAINT NO_BAD CHECK (DEPT_CODE <> 'BAD')");
        try {
            ServMgr.act("SY_ORG_USER_HR_TEMP", "syncToPT", new ParamBean());
        } finally {
            Context.getExecutor().execute("ALTER TABLE SY_ORG_USER_EXT DROP CONSTRAINT NO_BAD");
        }
        // The failed update leaves Z001's flag, dept and relation as the first import set them,
        // and syncToPT itself does not throw.
        assertEquals(1, hrUser("Z001").getInt("S_FLAG"));
        assertEquals("D1", hrUser("Z001").getStr("DEPT_CODE"));
        assertEquals("D1", relation("Z001"));
    }
}
