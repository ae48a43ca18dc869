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

public class M3Cmd {
    private static final String TAG = "M3Cmd";
    private static final int LEFT_LENGTH = 20;// 左边最大长度
    private static final int LEFT_TEXT_MAX_LENGTH = 6;// 左边最大长度
    private static final int RIGHT_LENGTH = 12;// 右边最大长度
    public static final int MEAL_NAME_MAX_LENGTH = 18; // 餐名最大长度
    private static final int LINE_BYTE_SIZE = 32;// 一行最大字节(中文占2字节)

    /**
     * 初始化打印机
     */
    public static byte[] initPrinter()
    {
        return ESCUtil.init_printer();
    }

    public static byte[] openCashbox() {
        char[] cmd = {0x1b,0x70,0x00,0x3c,0xf0};
        return toBytes(cmd);
    }

    public static byte[] toBytes(char[] chars) {
        CharBuffer charBuffer = CharBuffer.wrap(chars);
        ByteBuffer byteBuffer = Charset.forName("ISO-8859-1").encode(charBuffer);
        byte[] bytes = Arrays.copyOfRange(byteBuffer.array(),
                byteBuffer.position(), byteBuffer.limit());
        Arrays.fill(charBuffer.array(), '\u0000'); // 清除敏感数据
        Arrays.fill(byteBuffer.array(), (byte) 0); // 清除敏感数据
        return bytes;
    }
    /**
     * 设置打印机的黑度等级
     *
     * @param level
     *            黑度等级
     * @return
     */
    public static byte[] setPrinterDarkness(int level) {
        return ESCUtil.setPrinterDarkness(level);
    }

    /**
     * 打开或者关闭加粗模式
     *
     * @param open
     *            真true 加粗，false不加粗
     * @return
     */
    public static byte[] setBoldOn(boolean open) {
        if (open) {// 开
            return ESCUtil.boldOn();
        } else { // 关
            return ESCUtil.boldOff();
        }
    }

    /**
     * 设置字体大小
     *
     * @param textSize
     *            字体大小
     * @return
     */
    public static byte[] setTextSize(int textSize)
    {
        return ESCUtil.setTextSize(textSize);
    }

    /**
     * @param align
     *            0:left默认，1：中间，2：右边
     * @return
     */
    public static byte[] setAlign(int align) {
        byte[] result = new byte[0];
        switch (align) {
            case 0:
                result = ESCUtil.alignLeft();
                break;
            case 1:
                result = ESCUtil.alignCenter();
                break;
            case 2:
                result = ESCUtil.alignRight();
                break;
        }
        return result;
    }

    public static byte[] printText(String content) {
        byte[] result = new byte[0];
        try {
            result = content.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * @param leftText
     *            左边文字
     * @param rightText
     *            右边文字
     * @return
     */
    public static byte[] printTwoData(String leftText, String rightText) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);

        // 计算两个字符之间实际应该添加的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength
                - rightTextLength;

        for (int i = 0; i < (marginBetweenMiddleAndRight + 1); i++) {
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

    /**
     *
     * @param left
     *            左边文字
     * @param right
     *            右边文字
     * @return
     */
    public static byte[] printBigTwoData(String left, String right) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();
        int leftTextLength = getBytesLength(left);
        int rightTextLength = getBytesLength(right);
        sb.append(left);

        // 计算两个字符之间实际应该添加的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength * 2
                - rightTextLength * 2;

        for (int i = 0; i < marginBetweenMiddleAndRight / 2; i++) {
            sb.append(" ");
        }

        sb.append(right);
        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 打印单行三列数据，主要用于打印类似 区分 项目 数量这样的三列表格数据
     *
     * @param leftText
     *            左边文字 (有长度限制)
     * @param middleText
     *            中间文字
     * @param rightText
     *            右边文字
     * @return
     */

    @SuppressLint("NewApi")
    public static byte[] printThreeData(String leftText, String middleText,
                                        String rightText) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();

        // 第一步，将左边数据，居左打印，超长时截断
        if (leftText.length() > LEFT_TEXT_MAX_LENGTH) {
            leftText = leftText.substring(0, LEFT_TEXT_MAX_LENGTH) + "..";
        }
        int leftTextLength = getBytesLength(leftText);

        int middleTextLength = getBytesLength(middleText);
        sb.append(leftText);

        // 将左边和中间文字之间填充空格
        int marginBetweenLeftAndMiddle = LEFT_LENGTH - leftTextLength - (middleTextLength / 2);
        for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
            sb.append(" ");
        }

        // 第二步，中间数据，居中打印
        sb.append(middleText);

        // 第三步，右边数据,靠右打印
        int rightTextLength = getBytesLength(rightText);

        int marginBetweenMiddleAndRight = RIGHT_LENGTH - (middleTextLength / 2) - rightTextLength;
        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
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

    /**
     * 打印不定长的商品名称、数量、合计、明细序号数量行数据
     *
     * @return
     */
    public static byte[] printFourData(String leftText1, String leftText2,
                                       String rightText1, String rightText2) {
        byte[] result = new byte[0];
        StringBuilder sb = new StringBuilder();

        // 第一步，将左边数据，居左打印
        int leftTextLength1 = getBytesLength(leftText1);
        int leftTextLength2 = getBytesLength(leftText2);
        int rightTextLength1 = getBytesLength(rightText1);
        int rightTextLength2 = getBytesLength(rightText2);
        Log.e(TAG, "printFourData: " + leftTextLength1);
        if (leftTextLength1 > LEFT_TEXT_MAX_LENGTH) {
            sb.append(leftText1.substring(0, 3) + "..");
        } else {
            sb.append(leftText1);
        }
        // 将第一列和第二列之间填充空格
        int temp = MEAL_NAME_MAX_LENGTH - getBytesLength(sb.toString()) - leftTextLength2;
        for (int i = 0; i < temp; i++) {
            sb.append(" ");
        }
        sb.append(leftText2);
        sb.append("   ");
        sb.append(rightText1);

        sb.append("   ");
        sb.append(rightText2);
        sb.append("\n");
        try {
            result = sb.toString().getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 普通字符串换行
     *
     * @param text
     * @return
     */
    public static byte[] printTextNewLine(String text) {
        byte[] result = new byte[0];
        String lineText = text + "\n";
        try {
            result = lineText.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 换行符
     *
     * @param lineNumber
     *            行数
     * @return
     */
    public static byte[] printLine(int lineNumber) {
        if (lineNumber < 1)
            lineNumber = 1;
        StringBuffer sb = new StringBuffer();
        byte[] result = new byte[lineNumber];

        for (int i = 0; i < lineNumber; i++) {
            sb.append("\n");
        }

        String lineText = sb.toString();
        try {
            result = lineText.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印虚线
     */
    public static byte[] printDashLine(int dashNumber) {
        if (dashNumber < 1)
            dashNumber = 1;
        StringBuffer sb = new StringBuffer();
        byte[] result = new byte[dashNumber];

        for (int i = 0; i < dashNumber; i++) {
            sb.append("-");
        }
        sb.append("\n");
        String lineText = sb.toString();
        try {
            result = lineText.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打印条形码
     *
     * @param barcode
     * @return
     */

    public static byte[] printBarCode(String barcode) {
        return ESCUtil.getPrintBarCode(barcode, 5, 90, 5, 2);
    }

    public static byte[] getPrintQRCode(String barcode){
        return ESCUtil.getPrintQRCode(barcode, 0x10, 3);
    }

    /**
     * 切纸
     *
     * @return
     */
    public static byte[] cutPager() {
        return ESCUtil.cutter();
    }

    /**
     * @Explain  设置打印字体的对齐格式：0 左对齐，1 居中对齐，2 右对齐
     * @param Alignment
     * @return
     */
    public static byte[] SetAlignment(int Alignment)
    {
        byte[] Cmds ={ESCUtil.ESC,0x61,0x00};

        if(Alignment>2)
            Cmds[2]=0x2;
        else
            Cmds[2]=(byte) Alignment;
        return Cmds;
    }

    /**
     * @Explain  打印二维码，生成失败时返回 null
     * @param data
     *            为二维码中包含的字符内容
     *
     * @param leftMargin
     *            左边距
     *
     * @param moduleSize
     *            模块大小
     *
     * @param alignment
     *            传给二维码生成的参数
     */
    public static byte[] PrintQrcode(String data,int leftMargin,int moduleSize, int alignment)
    {
        QRCodeInfo QrCode = new QRCodeInfo();
        QrCode.setlMargin(leftMargin);
        QrCode.setmSide(moduleSize);
        byte [] TmpData=QrCode.GetQRBCode(data, alignment);
        if (TmpData.length == 0)
            return null;
        return TmpData;
    }

    /**
     * @Explain  将设备的打印头移动到切纸位置确保能完整切掉纸张
     *
     * @param
     * @return
     */
    public static byte[] PrintMarkpositioncut() {
        byte[] Markpositioncut = {ESCUtil.GS, 0x0c};
        return Markpositioncut;
    }
    /**
     * @Explain  按照指定模式进行切纸
     * @param model
     *            0：使用 GS V 66 0 切纸，其他值：使用 GS V 1 切纸
     * @return
     */
    public static byte[] PrintMarkcutpaper(int model)
    {
        byte[] Markcutpaper = {ESCUtil.GS, 0x56, 0x42, 0x00};

        if (model == 0)
            Markcutpaper[2] = 0x42;
        else
            Markcutpaper[2] = 0x01;
        return Markcutpaper;
    }
    /**
     * 获取一个字符串的数值字节数
     *
     * @param text
     * @return
     */
    @SuppressLint("NewApi")
    public static int getBytesLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return text.getBytes(Charset.forName("gbk")).length;
    }
}
