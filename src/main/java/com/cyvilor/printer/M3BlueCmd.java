package com.cyvilor.printer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.printsdk.qrcode.util.QRCodeInfo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class M3BlueCmd {
    private static final String TAG = "M3Cmd";
    private static final int LINE_BYTE_SIZE = 32;
    private static final int RIGHT_LENGTH = 12;
    private static final int LEFT_LENGTH = 20;
    private static final int LEFT_TEXT_MAX_LENGTH = 13;

    public static byte[] initPrinter() {
        return ESCUtil.init_printer();
    }

    public static byte[] openCashbox() {
        char[] command = {0x1b, 0x70, 0x00, 0x3c, 0xf0};
        return toBytes(command);
    }

    public static byte[] toBytes(char[] chars) {
        CharBuffer charBuffer = CharBuffer.wrap(chars);
        ByteBuffer byteBuffer = Charset.forName("ISO-8859-1").encode(charBuffer);
        byte[] bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
        Arrays.fill(charBuffer.array(), '\u0000');
        Arrays.fill(byteBuffer.array(), (byte) 0);
        return bytes;
    }

    public static byte[] setPrinterDarkness(int value) {
        return ESCUtil.setPrinterDarkness(value);
    }

    public static byte[] setBoldOn(boolean isOn) {
        return isOn ? ESCUtil.boldOn() : ESCUtil.boldOff();
    }

    public static byte[] setTextSize(int textSize) {
        return ESCUtil.setTextSize(textSize);
    }

    public static byte[] setAlign(int alignIndex) {
        byte[] bytes = new byte[0];
        switch (alignIndex) {
            case 0:
                bytes = ESCUtil.alignLeft();
                break;
            case 1:
                bytes = ESCUtil.alignCenter();
                break;
            case 2:
                bytes = ESCUtil.alignRight();
        }

        return bytes;
    }

    public static byte[] printText(String text) {
        byte[] bytes = new byte[0];

        try {
            bytes = text.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static byte[] printTwoData(String leftText, String rightText) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;

        for (int i = 0; i < marginBetweenMiddleAndRight + 1; ++i) {
            sb.append(" ");
        }

        sb.append(rightText);

        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return result;
    }

    public static byte[] printBigTwoData(String leftText, String rightText) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength * 2 - rightTextLength * 2;

        for (int i = 0; i < marginBetweenMiddleAndRight / 2; ++i) {
            sb.append(" ");
        }

        sb.append(rightText);

        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return result;
    }

    @SuppressLint({"NewApi"})
    public static byte[] printThreeData(String leftText, String middleText, String rightText) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        if (leftText.length() > LEFT_TEXT_MAX_LENGTH) {
            leftText = leftText.substring(0, LEFT_TEXT_MAX_LENGTH) + "..";
        }

        int leftTextLength = getBytesLength(leftText);
        int middleTextLength = getBytesLength(middleText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        int marginBetweenLeftAndMiddle = LEFT_LENGTH - leftTextLength - (middleTextLength / 2);

        for (int i = 0; i < marginBetweenLeftAndMiddle; ++i) {
            sb.append(" ");
        }

        sb.append(middleText);
        int marginBetweenMiddleAndRight = RIGHT_LENGTH - (middleTextLength / 2) - rightTextLength;

        for (int i = 0; i < marginBetweenMiddleAndRight - 1; ++i) {
            sb.append(" ");
        }

        sb.append(rightText);

        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] printFourData(String data1, String data2, String data3, String data4, boolean title) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        int data1Length = getBytesLength(data1);
        int data2Length = getBytesLength(data2);
        int data3Length = getBytesLength(data3);
        int data4Length = getBytesLength(data4);
        int leftTextMaxLength;
        if (title) {
            leftTextMaxLength = LEFT_TEXT_MAX_LENGTH;
        } else {
            leftTextMaxLength = 11;
        }

        Log.e(TAG, "printFourData: " + data1Length);
        // Long first column is wrapped in chunks of 6 characters
        if (data1Length > LEFT_TEXT_MAX_LENGTH) {
            String temp = data1.substring(0, 6) + "\n";
            data1 = data1.substring(6);
            sb.append(temp);
            if (data1.length() > LEFT_TEXT_MAX_LENGTH) {
                temp = data1.substring(0, 6) + "\n";
                data1 = data1.substring(6);
                sb.append(temp);
                if (data1.length() > LEFT_TEXT_MAX_LENGTH) {
                    temp = data1.substring(0, 6) + "\n";
                    data1 = data1.substring(6, LEFT_TEXT_MAX_LENGTH);
                    sb.append(temp);
                }
            }
        }

        sb.append(data1);
        if (data1.length() < leftTextMaxLength) {
            for (int i = 0; i < leftTextMaxLength - data1.length(); ++i) {
                sb.append(" ");
            }
        }

        sb.append(data2);
        sb.append("  ");
        sb.append(data3);
        sb.append("  ");
        sb.append(data4);
        sb.append("\n");

        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] printTextNewLine(String text) {
        byte[] bytes = new byte[0];

        try {
            bytes = (text + "\n").getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static byte[] printLine(int lines) {
        if (lines < 1) {
            lines = 1;
        }

        StringBuffer sb = new StringBuffer();
        byte[] result = new byte[lines];

        for (int i = 0; i < lines; ++i) {
            sb.append("\n");
        }

        String newLine = sb.toString();

        try {
            result = newLine.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] printDashLine(int length) {
        if (length < 1) {
            length = 1;
        }

        StringBuffer sb = new StringBuffer();
        byte[] result = new byte[length];

        for (int i = 0; i < length; ++i) {
            sb.append("-");
        }

        sb.append("\n");
        String newLine = sb.toString();

        try {
            result = newLine.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] printBarCode(String data) {
        return ESCUtil.getPrintBarCode(data, 5, 90, 2, 2);
    }

    public static byte[] getPrintQRCode(String data) {
        return ESCUtil.getPrintQRCode(data, 16, 3);
    }

    public static byte[] cutPager() {
        return ESCUtil.cutter();
    }

    public static byte[] SetAlignment(int align) {
        byte[] SetAlignmentbyte = new byte[3];
        SetAlignmentbyte[0] = ESCUtil.ESC;
        SetAlignmentbyte[1] = 97;
        if (align > 2) {
            SetAlignmentbyte[2] = 2;
        } else {
            SetAlignmentbyte[2] = (byte) align;
        }

        return SetAlignmentbyte;
    }

    public static byte[] PrintQrcode(String data, int leftMargin, int moduleSize, int alignment) {
        QRCodeInfo qrCodeInfo = new QRCodeInfo();
        qrCodeInfo.setlMargin(leftMargin);
        qrCodeInfo.setmSide(moduleSize);
        byte[] qrCode = qrCodeInfo.GetQRBCode(data, alignment);
        return qrCode.length != 0 ? qrCode : null;
    }

    public static byte[] PrintMarkpositioncut() {
        byte[] cmd = new byte[2];
        cmd[0] = ESCUtil.GS;
        cmd[1] = 12;
        return cmd;
    }

    public static byte[] PrintMarkcutpaper(int mode) {
        byte[] cmd = new byte[4];
        cmd[0] = ESCUtil.GS;
        cmd[1] = 86;
        if (mode == 0) {
            cmd[2] = 66;
            cmd[3] = 0;
        } else {
            cmd[2] = 1;
        }

        return cmd;
    }

    @SuppressLint({"NewApi"})
    public static int getBytesLength(String msg) {
        return TextUtils.isEmpty(msg) ? 0 : msg.getBytes(Charset.forName("gbk")).length;
    }
}
