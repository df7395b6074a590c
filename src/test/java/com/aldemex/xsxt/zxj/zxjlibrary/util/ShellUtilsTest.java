package com.aldemex.xsxt.zxj.zxjlibrary.util;

import com.aldemex.zxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ShellUtils runs commands in a shell and hands back the exit status and the output. */
@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest extends TestSupport {

    /** Output longer than a pipe holds, on either stream, still lets the command finish. */
    @Test(timeout = 10000)
    public void longOutputFinishesWithOrWithoutMessages() {
        // The timeout catches a hang when a pipe fills. The output ends in "99999100000", so the
        // lines are joined without newlines.
        ShellUtils.CommandResult out = ShellUtils.execCmd("seq 1 100000", false, true);
        assertEquals(0, out.result);
        assertTrue(out.successMsg.endsWith("99999100000"));
        // With >&2 the numbers go to stderr, which must be read to the end as well.
        ShellUtils.CommandResult err = ShellUtils.execCmd("seq 1 100000 >&2", false, true);
        assertTrue(err.errorMsg.endsWith("99999100000"));
        // With messages off, successMsg stays null, yet the command must still finish with status
        // 0.
        ShellUtils.CommandResult quiet = ShellUtils.execCmd("seq 1 100000", false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);
    }
}
