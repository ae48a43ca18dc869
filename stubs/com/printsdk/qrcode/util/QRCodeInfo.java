/*
 * Stand-in for the printer vendor's printsdk QRCodeInfo (no published artifact): makes the QR code with
 * zxing core and returns it as an ESC/POS raster image (GS v 0).
 */
package com.printsdk.qrcode.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeInfo {
    private int leftMargin;
    private int moduleSize = 4;

    public void setlMargin(int leftMargin) {
        this.leftMargin = Math.max(0, leftMargin);
    }

    /** Dots per side of one QR module. */
    public void setmSide(int moduleSize) {
        this.moduleSize = Math.max(1, moduleSize);
    }

    /**
     * @param alignment 0 left (after leftMargin dots), 1 centre, 2 right of a 384-dot line
     * @return the raster command, or an empty array when the text can't be encoded
     */
    public byte[] GetQRBCode(String content, int alignment) {
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return new byte[0];
        }
        int modules = matrix.getWidth();
        int size = modules * moduleSize;
        int lineDots = 384;
        int left = alignment == 1 ? (lineDots - size) / 2 : alignment == 2 ? lineDots - size : leftMargin;
        left = Math.max(0, left);
        int widthBytes = (left + size + 7) / 8;
        byte[] out = new byte[8 + widthBytes * size];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) widthBytes;
        out[5] = (byte) (widthBytes >> 8);
        out[6] = (byte) size;
        out[7] = (byte) (size >> 8);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (matrix.get(x / moduleSize, y / moduleSize)) {
                    int dot = left + x;
                    out[8 + y * widthBytes + dot / 8] |= (byte) (0x80 >> (dot % 8));
                }
            }
        }
        return out;
    }
}
