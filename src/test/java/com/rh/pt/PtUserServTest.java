/*
 * Checks how the PT_SYS_USER service handles subsystem login names and passwords: how save stores
 * them, how getSysPsd and getCsUser return them, and what happens with no password or no account.
 * saveAccount creates the portal user first when SY_ORG_USER_ALL has none, so each test can name a
 * fresh user code.
 */
package com.rh.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rh.core.base.Bean;
import com.rh.core.serv.OutBean;
import com.rh.core.serv.ParamBean;
import com.rh.core.serv.ServDao;
import com.rh.core.serv.ServMgr;
import com.rh.core.util.EncryptUtils;

import org.junit.Test;

/** Subsystem accounts of PT_SYS_USER. */
public class PtUserServTest {

    private static OutBean saveAccount(String userCode, String sysId, String login, String password) {
        if (ServDao.find("SY_ORG_USER_ALL", userCode) == null) {
            Hosted.user(userCode, "");
        }
        return ServMgr.act(new ParamBean("PT_SYS_USER", "save").set("USER_CODE", userCode).set("SYS_ID", sysId)
                .set("USER_LOGIN_NAME", login).set("USER_PASSWORD", password));
    }

    private static OutBean getSysPsd(String userCode, String sysId) {
        return ServMgr.act(new ParamBean("PT_SYS_USER", "getSysPsd").set("USER_CODE", userCode).set("SYS_ID", sysId));
    }

    @Test
    public void passwordIsKeptInBase64AndReadBackDecoded() {
        OutBean saved = saveAccount("u1", "OA", "zhang", "s3cret");
        // The stored column holds this literal instead of the plain s3cret, while getSysPsd hands
        // back the plain text with the login name and the row's id.
        assertEquals("czNjcmV0", ServDao.find("PT_SYS_USER", saved.getId()).getStr("USER_PASSWORD"));

        OutBean out = getSysPsd("u1", "OA");
        assertEquals("s3cret", out.getStr("USER_PASSWORD"));
        assertEquals("zhang", out.getStr("USER_LOGIN_NAME"));
        assertEquals(saved.getId(), out.getId());
    }

    @Test
    public void saveWithoutPasswordKeepsTheStoredOne() {
        OutBean saved = saveAccount("u2", "OA", "li", "pw1");
        // Saving by id with an empty password keeps pw1 while the login name still changes.
        ServMgr.act(new ParamBean("PT_SYS_USER", "save").setId(saved.getId()).set("USER_LOGIN_NAME", "li2").set("USER_PASSWORD", ""));
        OutBean out = getSysPsd("u2", "OA");
        assertEquals("pw1", out.getStr("USER_PASSWORD"));
        assertEquals("li2", out.getStr("USER_LOGIN_NAME"));
    }

    @Test
    public void noAccountGivesAnError() {
        // A user with no account for the system gets an ERROR message, not an exception.
        assertTrue(getSysPsd("nobody", "OA").getMsg().startsWith("ERROR,"));
    }

    @Test
    public void clientSignOnGetsDesLoginNameAndPassword() {
        saveAccount("u3", "HRS", "wang", "cs-pw");
        OutBean out = ServMgr.act(new ParamBean("PT_SYS_USER", "getCsUser").set("USER_CODE", "u3").set("SYS_ID", "HRS"));
        // For an existing account getCsUser returns both the login name and the password as DES
        // text.
        assertEquals("wang", EncryptUtils.desDecrypt(out.getStr("CS_USER_LOGIN_NAME")));
        assertEquals("cs-pw", EncryptUtils.desDecrypt(out.getStr("CS_USER_PASSWORD")));

        Bean none = ServMgr.act(new ParamBean("PT_SYS_USER", "getCsUser").set("USER_CODE", "u3").set("SYS_ID", "none"));
        // For a system with no account the login name field is null.
        assertNull(none.get("CS_USER_LOGIN_NAME"));
    }
}
