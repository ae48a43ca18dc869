package com.cyvilor.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;

public class M3BlueCmdTest {
    private static final Charset GBK = Charset.forName("gbk");

    @Test
    public void twoColumnLineIsPaddedToThirtyTwoGbkColumns() {
        // callers end the right column with "\n", which the extra space makes up for
        byte[] line = M3BlueCmd.printTwoData("门店:总店", "收银员:小王\n");

        String expected = "门店:总店" + " ".repeat(32 - 9 - 11) + "收银员:小王\n";
        assertArrayEquals(expected.getBytes(GBK), line);
        assertEquals(33, line.length);
    }
}
