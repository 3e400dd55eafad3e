/*
 * Exercises the PT_LOGIN_AUTH service through ServMgr.act and the LoginAuthLog job, with users
 * made by Hosted. refusal turns each save into either null or the refusal text, so every assertion
 * compares exact messages. inDays builds start and end times relative to now, so the date rules
 * hold whenever the tests run.
 */
package com.rh.pt.login;

import static org.junit.Assert.assertEquals;

import com.rh.core.base.Bean;
import com.rh.core.base.TipException;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.DateUtils;
import com.rh.pt.Hosted;

import java.util.Calendar;

import org.junit.Test;

/** Login authorisation. */
public class LoginAuthTest {

    /**
     * Shifts the current moment by whole days, negative for the past, and formats it with the
     * DateUtils.DATETIME pattern.
     */
    private static String inDays(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat(DateUtils.DATETIME).format(cal.getTime());
    }

    /**
     * Gives null when the save goes through and the TipException message when it is refused; any
     * other exception is not caught here and fails the test.
     */
    private static String refusal(String user, int type, String start, String end) {
        try {
            ServMgr.act("PT_LOGIN_AUTH", "save", new ParamBean().set("LA_USER", user).set("LA_TYPE", type).set("LA_STIME", start).set("LA_ETIME", end));
            return null;
        } catch (TipException e) {
            return e.getMessage();
        }
    }

    @Test
    public void saveRefusesASecondAuthorisationAndBadDates() {
        Hosted.user("la1", "");
        assertEquals(null, refusal("la1", 2, inDays(-1), inDays(30)));
        // The same user and type a second time is refused even though the dates are valid.
        assertEquals("用户\"name-la1\"已经具有密码登录权限", refusal("la1", 2, inDays(-1), inDays(30)));
        // A different type for the same user is still accepted.
        assertEquals(null, refusal("la1", 1, inDays(0), inDays(1)));
        Hosted.user("la0", "");
        // An end before the start is refused.
        assertEquals("结束时间在开始之间之前", refusal("la0", 2, inDays(5), inDays(4)));
        // A range lying wholly in the past gets a different message from the one for reversed
        // dates.
        assertEquals("结束时间在当前时间之前", refusal("la0", 2, inDays(-5), inDays(-4)));
    }

    @Test
    public void passwordLoginIsOpenForTheUsersOrg() {
        ServDao.create("SY_ORG_DEPT", new Bean().set("DEPT_CODE", "LA-D").set("DEPT_NAME", "授权部门").set("ODEPT_CODE", "LA-O"));
        Hosted.user("la2", "");
        ServDao.update("SY_ORG_USER", new Bean("la2").set("DEPT_CODE", "LA-D"));
        Hosted.login("la2");
        // Before the user's ODEPT_CODE is listed in PT_LOGIN_AUTH_ODEPT the answer is the empty
        // string, not "false".
        assertEquals("", ServMgr.act("PT_LOGIN_AUTH", "isOpenPwdComp", new ParamBean()).getStr("IS_OK"));
        ServDao.create("PT_LOGIN_AUTH_ODEPT", new Bean().set("ODEPT_CODE", "LA-O"));
        assertEquals("true", ServMgr.act("PT_LOGIN_AUTH", "isOpenPwdComp", new ParamBean()).getStr("IS_OK"));
    }

    @Test
    public void theJobRetiresExpiredAuthorisationsOnly() throws Exception {
        Hosted.user("la3", "");
        ServDao.create("PT_LOGIN_AUTH", new Bean().set("LA_ID", "expired").set("LA_USER", "la3").set("LA_TYPE", 1).set("LA_ETIME", inDays(-1)));
        ServDao.create("PT_LOGIN_AUTH", new Bean().set("LA_ID", "current").set("LA_USER", "la3").set("LA_TYPE", 2).set("LA_ETIME", inDays(1)));
        // The job is run directly with a null context.
        new LoginAuthLog().execute(null);
        // S_FLAG becomes 2 only for the row whose end time has passed; the other keeps 1.
        assertEquals(2, ServDao.find("PT_LOGIN_AUTH", "expired").getInt("S_FLAG"));
        assertEquals(1, ServDao.find("PT_LOGIN_AUTH", "current").getInt("S_FLAG"));
        // Once the expired grant's flag changes, its type can be granted again, while the current
        // grant still blocks its own type.
        assertEquals(null, refusal("la3", 1, inDays(0), inDays(2)));
        assertEquals("用户\"name-la3\"已经具有密码登录权限", refusal("la3", 2, inDays(0), inDays(2)));
    }
}
