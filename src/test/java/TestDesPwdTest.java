/*
 * Captures the standard output of TestDesPwd.main run with no arguments and checks that its first
 * line equals EncryptUtils.desEncrypt("123456") and decrypts back to 123456.
 */
import static org.junit.Assert.assertEquals;

import com.rh.core.util.EncryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The DES tool prints the DES text of 123456 first. */
public class TestDesPwdTest {
    @Test
    public void printsTheDesTextOf123456() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            TestDesPwd.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // \\R matches any line break, so the first line is found whatever separator the tool
        // prints.
        String first = buf.toString("UTF-8").split("\\R")[0];
        assertEquals(EncryptUtils.desEncrypt("123456"), first);
        assertEquals("123456", EncryptUtils.desDecrypt(first));
    }
}
