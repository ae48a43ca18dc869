package com.cyvilor.printer;

import java.nio.charset.Charset;

/**
 * ESC/POS command builders used by {@link M3BlueCmd}.
 */
public class ESCUtil {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

    /** ESC @: reset the printer. */
    public static byte[] init_printer() {
        return new byte[]{ESC, 0x40};
    }

    /** GS ( E: set the print density. */
    public static byte[] setPrinterDarkness(int value) {
        return new byte[]{GS, 0x28, 0x45, 0x04, 0x00, 0x05, 0x05, (byte) (value >> 8), (byte) value};
    }

    /** ESC E 1 / ESC E 0: bold on and off. */
    public static byte[] boldOn() {
        return new byte[]{ESC, 0x45, 0x01};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 0x45, 0x00};
    }

    /** GS ! n: character size; textSize 0..7 scales the height only (n + 1 times), the width stays normal. */
    public static byte[] setTextSize(int textSize) {
        int n = Math.max(0, Math.min(7, textSize));
        return new byte[]{GS, 0x21, (byte) n};
    }

    /** ESC a n: justification. */
    public static byte[] alignLeft() {
        return new byte[]{ESC, 0x61, 0x00};
    }

    public static byte[] alignCenter() {
        return new byte[]{ESC, 0x61, 0x01};
    }

    public static byte[] alignRight() {
        return new byte[]{ESC, 0x61, 0x02};
    }

    /**
     * GS H (HRI position), GS h (height), GS w (module width), then GS k m n data.
     * symbology: 0 UPC-A … 8 CODE128 (m = 65 + symbology).
     */
    public static byte[] getPrintBarCode(String data, int symbology, int height, int width, int hriPos) {
        byte[] content = data.getBytes(Charset.forName("gbk"));
        byte[] cmd = new byte[13 + content.length];
        int i = 0;
        cmd[i++] = GS;
        cmd[i++] = 0x48;
        cmd[i++] = (byte) hriPos;
        cmd[i++] = GS;
        cmd[i++] = 0x68;
        cmd[i++] = (byte) height;
        cmd[i++] = GS;
        cmd[i++] = 0x77;
        cmd[i++] = (byte) width;
        cmd[i++] = GS;
        cmd[i++] = 0x6B;
        cmd[i++] = (byte) (65 + symbology);
        cmd[i++] = (byte) content.length;
        System.arraycopy(content, 0, cmd, i, content.length);
        return cmd;
    }

    /**
     * GS ( k: QR code model 2, module size, error correction level (0 L … 3 H), store the data, print.
     */
    public static byte[] getPrintQRCode(String data, int moduleSize, int errLevel) {
        byte[] content = data.getBytes(Charset.forName("gbk"));
        int len = content.length + 3;
        int i = 0;
        byte[] model = {GS, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00};
        byte[] size = {GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) moduleSize};
        byte[] level = {GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (48 + errLevel)};
        byte[] store = {GS, 0x28, 0x6B, (byte) (len & 0xFF), (byte) (len >> 8), 0x31, 0x50, 0x30};
        byte[] print = {GS, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
        byte[] cmd = new byte[model.length + size.length + level.length + store.length + content.length + print.length];
        for (byte[] part : new byte[][]{model, size, level, store, content, print}) {
            System.arraycopy(part, 0, cmd, i, part.length);
            i += part.length;
        }
        return cmd;
    }

    /** Feed three lines, then GS V 1: partial cut. */
    public static byte[] cutter() {
        return new byte[]{0x0A, 0x0A, 0x0A, GS, 0x56, 0x01};
    }
}
