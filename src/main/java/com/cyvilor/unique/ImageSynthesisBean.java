package com.cyvilor.unique;

/**
 * 海报背景
 */
public class ImageSynthesisBean {


    /**
     * backgroundImageUrl : 海报背景
     * qr_origin_x : 二维码x坐标（海报中二维码左上角坐标）
     * qr_origin_y : 二维码y坐标
     * qr_width : 二维码宽度
     * qr_height : 二维码高度
     * qrImage : 二维码图片地址
     */

    public String backgroundImageUrl;

    /**
     * All fields are public and unchecked. Only the font sizes, the alignments and isSave have
     * defaults.
     */
    public int width;
    public int height;

    //二维码
    public int qr_origin_x;
    public int qr_origin_y;
    public int qr_width;
    public int qr_height;
    public String qrImage;

    //标题 int
    public int title_font_size = 18;
    /**
     * Same codes for title_info_alignment and content_alignment. Any other value is not covered by
     * these codes.
     */
    public int title_alignment = 0;// 0 居左 1居中 2居右


    public String titleText;


    public int title_origin_x;
    public int title_origin_y;

    //--------------文字描述--------------
    //标题 int
    public int title_info_font_size = 18;
    public int title_info_alignment = 0;// 0 居左 1居中 2居右

    public String titleInfoText;//文字内容(第一次抽出的)


    public int title_info_origin_x;
    public int title_info_origin_y;

    //--------------内容--------------
    //标题 int
    public int content_font_size = 16;
    public int content_alignment = 0;// 0 居左 1居中 2居右

    public String contenText;//文字内容(后续抽出的)
    public String maskImage;

    public int content_origin_x;
    public int content_origin_y;

    //返回的路径
    public boolean isSave = true;//true 保存图片到sd卡，false base64
    public String backImageName;
    public String base64Image;

    @Override
    public String toString() {
        // Includes only the canvas size and the QR placement. The texts, image URLs and base64
        // data are not printed.
        return "ImageSynthesisBean{" +
                ", width=" + width +
                ", height=" + height +
                ", qr_origin_x=" + qr_origin_x +
                ", qr_origin_y=" + qr_origin_y +
                ", qr_width=" + qr_width +
                ", qr_height=" + qr_height +
                '}';
    }
}
