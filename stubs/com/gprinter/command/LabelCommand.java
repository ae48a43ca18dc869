/*
 * Stand-in for the Gprinter SDK's LabelCommand (com.gprinter.command, a vendor jar no registry serves): builds
 * TSPL label commands, one CRLF-terminated line per call, text encoded in GBK for the printers' Chinese fonts.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
    private static final Charset GBK = Charset.forName("GBK");

    private final Vector<Byte> command = new Vector<>();

    public enum DIRECTION {
        FORWARD(0);

        final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum RESPONSE_MODE {
        ON("ON");

        final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }
    }

    /** QR error correction level. */
    public enum EEC {
        /**
         * Only level Q in this stub, while the SDK's EEC also offers L, M and H.
         */
        LEVEL_Q("Q");

        final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        /**
         * Only 0 degrees here, while the SDK also has 90, 180 and 270.
         */
        ROTATION_0(0);

        final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        /**
         * Only MUL_1 and MUL_2 here, while the SDK goes up to MUL_10.
         */
        MUL_1(1), MUL_2(2);

        final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    /** Cash drawer pin: CASHDRAWER m is 0 for pin 2, 1 for pin 5. */
    public enum FOOT {
        /**
         * Only F5 here, while the SDK also has F2 for pin 2.
         */
        F5(1);

        final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        add("SET RESPONSE " + mode.value);
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        add("SET TEAR " + enable.value);
    }

    public void addCls() {
        add("CLS");
    }

    /** Auto encoding mode (A). */
    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        add("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + "," + quote(data));
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        add("TEXT " + x + "," + y + "," + quote(font.value) + "," + rotation.value + "," + xScale.value + ","
                + yScale.value + "," + quote(text));
    }

    public void addPrint(int sets, int copies) {
        add("PRINT " + sets + "," + copies);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        add("CASHDRAWER " + foot.value + "," + onTime + "," + offTime);
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    /** TSPL string literal: a double quote inside is written \["]. */
    private static String quote(String s) {
        return "\"" + String.valueOf(s).replace("\"", "\\[\"]") + "\"";
    }

    private void add(String line) {
        for (byte b : (line + "\r\n").getBytes(GBK)) {
            command.add(b);
        }
    }
}
