/*
 * Queues label print jobs and sends each one as a TSC label command to a Bluetooth LE printer, one
 * job at a time. The queue methods add jobs under the instance lock and submit startPrintOrderInfo
 * to a single-thread executor. startPrintOrderInfo takes the head of the queue only when
 * isPrinting is false, builds the bytes for the printer's label size, and hands them to printText.
 * The next job starts from the BLE write callback once the last packet is written or a write
 * fails. Because of that, isPrinting must be cleared on every path that finishes a job. The target
 * device is read from WXApplication's shared bleDevice.
 */
package com.cyvilor.weex.utils;

import android.util.Base64;

import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.TSCTableInfoBean;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TSCPrintManager {

    /**
     * Service and characteristic UUIDs that printText writes the command bytes to.
     */
    public static String UUID_SERVICE = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
    public static String UUID_CHARACTERISTIC_WRITE = "49535343-8841-43f4-a8d4-ecbe34729bb3";


    private static TSCPrintManager sInstance;

    // 订单队列
    private LinkedList<TSCTableInfoBean> mOrderList = new LinkedList<>();

    // 用来放任务的线程池
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    /**
     * True from the moment a job leaves the queue until its write finishes or fails. It is read
     * and written both from executor runs and from BLE write callbacks.
     */
    private volatile boolean isPrinting;

    private TSCPrintManager() {
    }

    /**
     * Double-checked lazy creation under the class lock. Every later call returns the same
     * instance.
     */
    public static TSCPrintManager getInstance() {
        if (sInstance == null) {
            synchronized (TSCPrintManager.class) {
                if (sInstance == null) {
                    sInstance = new TSCPrintManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the job without any signal when data is null, no device is stored, or the stored
     * device is not connected. The connection is checked only here, not when the job is printed
     * later.
     */
    public void queueOrderData(TSCTableInfoBean data) {
        if (data == null) return;

        if (WXApplication.getInstance().bleDevice == null) return;
        if (!BleManager.getInstance().isConnected(WXApplication.getInstance().bleDevice)) return;

        synchronized (this) {
            mOrderList.add(data);
        }
        // Each enqueued job submits one run. A run that finds a print in progress or an empty
        // queue returns immediately, so extra submissions do nothing.
        mThreadPool.execute(() -> startPrintOrderInfo());
    }

    /**
     * Applies the same checks as queueOrderData and also ignores an empty list. The whole list is
     * appended in one locked step, so its order is kept in the queue.
     */
    public void queueOrderDataAll(List<TSCTableInfoBean> data) {

        if (data == null || data.size() == 0) {
            return;
        }
        if (WXApplication.getInstance().bleDevice == null) return;
        if (!BleManager.getInstance().isConnected(WXApplication.getInstance().bleDevice)) return;

        synchronized (this) {
            mOrderList.addAll(data);
        }
        mThreadPool.execute(() -> startPrintOrderInfo());
    }

    /**
     * Example: jobs A and B are queued. The first run takes A and sets isPrinting. The second run
     * sees the flag and returns. When A's last packet is written, the callback clears the flag and
     * calls this method again, which takes B. From then on, jobs advance on the callback's thread
     * rather than the executor.
     */
    private void startPrintOrderInfo() {
        TSCTableInfoBean orderData;
        // The check and set of isPrinting happen under the same lock as removeFirst, so two
        // callers cannot both take a job.
        synchronized (this) {
            if (mOrderList == null || mOrderList.isEmpty()) return;
            if (isPrinting) return;

            isPrinting = true;
            orderData = mOrderList.removeFirst();
        }
        // Any exception while building or sending drops this job, which is already off the queue,
        // clears the flag and recurses to the next one. One example is a device cleared after
        // enqueueing, which makes bleDevice null.
        try {
            // B4B6 型号使用小尺寸标签
            if (WXApplication.getInstance().bleDevice.getDevice().getName().contains("B4B6")) {
                printOrderInfoSmall(orderData);
            } else {
                printOrderInfo(orderData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isPrinting = false;
            startPrintOrderInfo();
        }
    }

    private void printOrderInfoSmall(TSCTableInfoBean orderData) {
        if (orderData == null) {
            return;
        }
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(40, 30); // 标签尺寸 mm
        tsc.addGap(2); // 间隙
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON); // 设置开启或关闭查询打印机状态
        tsc.addReference(0, 0); // 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区


        // The header row at y 20 places title, order id and date side by side at x 30, 125 and
        // 230. In this layout the title is single height.
        tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_title());

        tsc.addText(125, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_order_id());

        tsc.addText(230, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_date());


        // The title is double height, so the next row starts at 110 instead of following at 30-dot
        // spacing. After it, description, shop name and time sit at y 110, 140 and 180.
        tsc.addText(30, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, orderData.getTitle());

        tsc.addText(30, 110, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getDesc());

        tsc.addText(30, 140, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_shop_name());

        tsc.addText(30, 180, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_time());

        tsc.addPrint(1, 1);//设置打印标签数量
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // getCommand returns the accumulated commands as boxed bytes, which are converted to a
        // primitive array for sending.
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        byte[] bytes = ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        byte[] decode_datas = Base64.decode(str, Base64.DEFAULT);

        printText(decode_datas);
    }

    /**
     * Uses the same command sequence as printOrderInfoSmall, but on a 50x40 mm label. It adds a QR
     * code of getBp_qrcode at (300, 180) with error correction level Q and cell width 4. The
     * header title is double height here, and the body rows sit at y 90, 170, 200 and 240.
     */
    private void printOrderInfo(TSCTableInfoBean orderData) {

        if (orderData == null) {
            return;
        }

        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 40); // 标签尺寸 mm
        tsc.addGap(2); // 间隙
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL); // 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON); // 设置开启或关闭查询打印机状态
        tsc.addReference(0, 0); // 设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区


        tsc.addQRCode(300, 180, LabelCommand.EEC.LEVEL_Q, 4, LabelCommand.ROTATION.ROTATION_0, orderData.getBp_qrcode());

        tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, orderData.getBp_title());

        tsc.addText(180, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_order_id());

        tsc.addText(310, 20, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_date());


        tsc.addText(30, 90, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, orderData.getTitle());

        tsc.addText(30, 170, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getDesc());

        tsc.addText(30, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_shop_name());


        tsc.addText(30, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, orderData.getBp_time());


        tsc.addPrint(1, 1);//设置打印标签数量
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        byte[] bytes = ByteTo_byte(datas);
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        byte[] decode_datas = Base64.decode(str, Base64.DEFAULT);

        printText(decode_datas);
    }


    /**
     * Copies the Vector element by element into a new array of the same length. An empty vector
     * gives an empty array, and a null element throws NullPointerException when unboxed.
     */
    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        int len = vector.size();
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = vector.get(i);
        }

        return data;
    }

    /**
     * Writes the bytes to the stored device. BleManager can send them as several packets and
     * reports progress for each one through the callback.
     */
    public void printText(byte[] b) {
        BleDevice device = WXApplication.getInstance().bleDevice;

        try {

            BleManager.getInstance().write(device, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE, b,
                    new BleWriteCallback() {

                        @Override
                        public void onWriteFailure(BleException exception) {
                            // 写入失败时放弃当前标签，继续处理队列
                            isPrinting = false;
                            startPrintOrderInfo();
                        }

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // onWriteSuccess fires once per packet, with current counting up to
                            // total, and only the final packet ends the job. Example with three
                            // packets: the calls at 1/3 and 2/3 do nothing, and 3/3 clears
                            // isPrinting and starts the next queued job.
                            if (current == total) {
                                isPrinting = false;
                                startPrintOrderInfo();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
