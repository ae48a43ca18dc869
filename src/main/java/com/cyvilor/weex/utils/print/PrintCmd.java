/*
 * Sends command bytes and GBK-encoded text to one static output stream, which callers set once a
 * connection is open and can read back with getOutputStream. Each write is flushed at once. With
 * no stream set, writes are silently skipped, and I/O errors are only printed. printTwoData and
 * printThreeData return M3Cmd's bytes decoded as strings, so they can be passed on to printText.
 */
package com.cyvilor.weex.utils.print;

import com.cyvilor.printer.ESCUtil;
import com.cyvilor.printer.M3Cmd;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS to the stream of the connected classic Bluetooth printer; the line layout is M3Cmd's.
 */
public class PrintCmd {
    /**
     * The same charset encodes text in printText and decodes M3Cmd's bytes, which keeps the two
     * conversions consistent.
     */
    private static final Charset GBK = Charset.forName("gbk");

    public static final byte[] RESET = ESCUtil.init_printer();
    public static final byte[] LINE_SPACING_DEFAULT = {ESCUtil.ESC, 0x32};
    public static final byte[] NORMAL = {ESCUtil.ESC, 0x21, 0x00};
    public static final byte[] ALIGN_LEFT = ESCUtil.alignLeft();
    public static final byte[] ALIGN_CENTER = ESCUtil.alignCenter();

    private static OutputStream outputStream;

    public static OutputStream getOutputStream() {
        return outputStream;
    }

    public static void setOutputStream(OutputStream stream) {
        outputStream = stream;
    }

    public static void selectCommand(byte[] command) {
        write(command);
    }

    public static void printText(String text) {
        write(text.getBytes(GBK));
    }

    public static String printTwoData(String leftText, String rightText) {
        return new String(M3Cmd.printTwoData(leftText, rightText), GBK);
    }

    public static String printThreeData(String leftText, String middleText, String rightText) {
        return new String(M3Cmd.printThreeData(leftText, middleText, rightText), GBK);
    }

    private static void write(byte[] bytes) {
        // Read once into a local so a setOutputStream call between the null check and the write
        // cannot swap the stream.
        OutputStream stream = outputStream;
        if (stream == null) {
            return;
        }
        try {
            stream.write(bytes);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
