/*
 * Checks the bytes that the printer command classes build. It covers a two-column receipt line
 * padded to 32 GBK columns, the cash drawer pulse from both command classes, and a four-column
 * dish row whose shortened name is padded by its printed width.
 */
package com.cyvilor.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // M3Cmd.printFourData logs
public class M3BlueCmdTest {
    private static final Charset GBK = Charset.forName("gbk");

    @Test
    public void twoColumnLineIsPaddedToThirtyTwoGbkColumns() {
        // callers end the right column with "\n", which the extra space makes up for
        byte[] line = M3BlueCmd.printTwoData("门店:总店", "收银员:小王\n");

        // In GBK the left text is 9 bytes and the right text is 11 bytes without its newline, so
        // 32 - 9 - 11 gives 12 spaces. With the newline's byte the whole line is 9 + 12 + 12 = 33
        // bytes.
        String expected = "门店:总店" + " ".repeat(32 - 9 - 11) + "收银员:小王\n";
        assertArrayEquals(expected.getBytes(GBK), line);
        assertEquals(33, line.length);
    }

    @Test
    public void cashDrawerPulseIsOneRawByte() {
        byte[] pulse = {0x1B, 0x70, 0x00, 0x3C, (byte) 0xF0};
        assertArrayEquals(pulse, M3Cmd.openCashbox());
        // Both command classes must return the same five bytes.
        assertArrayEquals(pulse, M3BlueCmd.openCashbox());
    }

    @Test
    public void shortenedDishNameIsPaddedByWhatIsPrinted() {
        // "宫保鸡.." is 8 of the 18 name and count columns
        byte[] row = M3Cmd.printFourData("宫保鸡丁大虾", "1", "28", "28");
        // The 9 spaces bring the name to 17 columns, so the one-column count "1" ends on column 18
        // and the two price columns follow.
        assertArrayEquals(("宫保鸡.." + " ".repeat(9) + "1   28   28\n").getBytes(GBK), row);
    }
}
