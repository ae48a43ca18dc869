/*
 * Queues order, refund, kitchen, handover and table-QR jobs and prints them one at a time on a
 * Bluetooth LE printer. queueOrderData accepts a job only while a connected device is set, appends
 * it to mOrderList under the instance lock, and schedules startPrintOrderInfo on a single-thread
 * executor. startPrintOrderInfo takes the next job only while isPrinting is clear and routes it by
 * runtime type and mold code to a builder. Each builder concatenates byte arrays from M3BlueCmd
 * (or a gprinter label command) with byteMergerAll and passes the result to printText. printText's
 * last-packet or failure callback clears isPrinting and pulls the next job, so the queue drains
 * through write completions.
 */
package com.cyvilor.weex.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cyvilor.printer.M3BlueCmd;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.CmrepastTicketBeanGoods;
import com.cyvilor.weex.bean.PaymentHandoverBean;
import com.cyvilor.weex.bean.RetailOrderBean;
import com.cyvilor.weex.bean.RetailOrderGoods;
import com.cyvilor.weex.bean.TableInfoBean;
import com.cyvilor.weex.bean.TakeawayOrderData;
import com.cyvilor.weex.bean.TakeawayOrderGoods;
import com.cyvilor.weex.bean.TakeoutFoodBean;
import com.cyvilor.weex.bean.TangFoodBean;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide singleton that owns the print queue and the busy flag. Every ticket builder here
 * follows one pattern: return on null, build one byte array per line or setting, merge them in a
 * fixed order, then call printText at most once. The order of arguments in each final
 * byteMergerAll call decides what reaches the paper, not the numbers in the variable names, and
 * several declared arrays are placed out of numeric order on purpose.
 */
public class ESCPrintManager {
    /**
     * Created lazily by getInstance; the private constructor keeps every other class from making a
     * second instance.
     */
    private static ESCPrintManager sInstance;

    /**
     * Together with UUID_CHARACTERISTIC_WRITE, this names the GATT service and characteristic that
     * printText passes to BleManager.write for every job. Both fields are public static and not
     * final, so printText uses whatever values they hold when it runs.
     */
    public static String UUID_SERVICE = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
    public static String UUID_CHARACTERISTIC_WRITE = "49535343-8841-43f4-a8d4-ecbe34729bb3";

    /**
     * True from the moment a job is taken from the queue until its last BLE packet is reported
     * written or its write fails (or its build throws, or no branch takes it). Only one ticket is
     * sent to the printer at a time.
     */
    private volatile boolean isPrinting;
    /**
     * Raw FIFO of pending jobs of any type. queueOrderData adds at the tail and
     * startPrintOrderInfo removes from the head, and both do it inside synchronized(this). Objects
     * of an unrecognised type can be queued; they are discarded when they reach the dispatch step.
     */
    private LinkedList mOrderList = new LinkedList();
    /**
     * Runs the startPrintOrderInfo tasks submitted by queueOrderData one after another. Later jobs
     * are also started from inside the BLE write callbacks, on whichever thread delivers them. For
     * this reason the executor alone does not serialise printing, and the lock and the volatile
     * flag are still needed.
     */
    private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

    /**
     * Empty on purpose; the only state is in the field initialisers.
     */
    private ESCPrintManager() {

    }

    /**
     * Double-checked creation. The outer null test avoids taking the class lock once the instance
     * exists. The inner test stops two threads that both saw null from each creating an instance.
     */
    public static ESCPrintManager getInstance() {
        if (sInstance == null) {
            synchronized (ESCPrintManager.class) {
                if (sInstance == null) {
                    sInstance = new ESCPrintManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Entry point for callers. A null job is dropped without any error signal, and so is a job
     * that arrives while no device is set or the device is not connected. Such a job is lost, not
     * deferred, so callers must connect before queuing.
     */
    public void queueOrderData(Object data) {
        if (data == null) {
            return;
        }
        // Reads the device field shared on the application object. printText reads the same field
        // again at send time, so a job is sent to whatever device is set at that moment, not the
        // one checked here.
        if (WXApplication.getInstance().bleDevice == null) {
            return;
        }
        if (!BleManager.getInstance().isConnected(WXApplication.getInstance().bleDevice)) {
            return;
        }
        // Uses the same monitor as startPrintOrderInfo, so an add never interleaves with the
        // check-and-remove there.
        synchronized (this) {
            mOrderList.add(data);
        }
        // Submits one task for each accepted job. If another job is still printing, the task sees
        // isPrinting set and returns at once. The job stays queued until the current write's
        // callback calls startPrintOrderInfo again.
        mThreadPool.execute(() -> startPrintOrderInfo());
    }

    /**
     * Takes at most one job from the queue and turns it into printer commands. Only one job is in
     * flight at a time: isPrinting is set here and is cleared by the final-packet or failed write
     * callback in printText, by the else branches below or by the catch block below.
     */
    private void startPrintOrderInfo() {
        // The job is held in a local so that building and sending the ticket run outside the lock.
        // Only the flag test and the removal need it.
        Object data;
        synchronized (this) {
            // The list is initialised with the field and never reassigned, so only the emptiness
            // test and the busy flag decide here. A second call while a job is in flight returns
            // without touching the queue.
            if (mOrderList == null || mOrderList.isEmpty() || isPrinting) {
                return;
            }
            // Setting the flag and removing the head in the same synchronized block means two
            // concurrent callers can never both take a job. The flag must be set before the lock
            // is released.
            isPrinting = true;
            data = mOrderList.removeFirst();
        }

        try {
            // Routing is by runtime type, then by getMold(). A queued object of any other type, or
            // a mold value not listed, is removed from the queue without printing anything, and the
            // next queued job starts.
            if (data instanceof TableInfoBean) {
                //扫码点餐二维码
                printOrderInfo((TableInfoBean) data);
            } else if (data instanceof TangFoodBean) {
                // Each mold set tested below must match the sets handled inside the builder. For
                // example, printRefundAfterMealTicket re-reads the mold to choose between 8, 9 and
                // 10, so a new mold added here also needs a title there.
                TangFoodBean tangFoodBean = (TangFoodBean) data;
                if (tangFoodBean.getMold() == 1) {
                    //堂食下单小票
                    printCustomerOrdersSmallTicket(tangFoodBean);
                } else if (tangFoodBean.getMold() == 2 || tangFoodBean.getMold() == 3) {
                    //打印堂食\外带结账单
                    printCheckOutTicket(tangFoodBean);
                } else if (tangFoodBean.getMold() == 5 || tangFoodBean.getMold() == 6) {
                    //堂食完全退款/外带完全退款
                    printRefundTicket(tangFoodBean);
                } else if (tangFoodBean.getMold() == 8 || tangFoodBean.getMold() == 9 || tangFoodBean.getMold() == 10) {
                    //退菜单、加菜单、堂食/外带部分退款
                    printRefundAfterMealTicket(tangFoodBean);
                } else if (tangFoodBean.getMold() == 15 || tangFoodBean.getMold() == 16) {
                    //打印厨房联
                    printKitchenTicket(tangFoodBean);
                } else if (tangFoodBean.getMold() == 20 || tangFoodBean.getMold() == 21) {
                    //打印厨房联加退菜单
                    printKitchenAddRetreatTicket(tangFoodBean);
                } else {
                    // No write was started for this job, so no callback will ever clear the flag.
                    // This branch clears it itself and recurses to take the next queued job; the
                    // unmatched job is discarded.
                    isPrinting = false;
                    startPrintOrderInfo();
                }
            } else if (data instanceof TakeoutFoodBean) {
                // Takeout molds: 4 and 14 share the checkout layout (14 adds the address-change
                // lines), 7 and 11 share the refund layout, and the remaining groups go to
                // printTakeOutOwnTicket and printKitchenTicket, which branch again on the exact
                // mold.
                TakeoutFoodBean takeoutFoodBean = (TakeoutFoodBean) data;
                if (takeoutFoodBean.getMold() == 4 || takeoutFoodBean.getMold() == 14) {
                    //结账单
                    printCheckOutTakeOutTicket(takeoutFoodBean);
                } else if (takeoutFoodBean.getMold() == 7 || takeoutFoodBean.getMold() == 11) {
                    //外卖订单退款/外卖部分退款
                    printRefundTicket(takeoutFoodBean);
                } else if (takeoutFoodBean.getMold() == 12 || takeoutFoodBean.getMold() == 13 || takeoutFoodBean.getMold() == 22
                        || takeoutFoodBean.getMold() == 23 || takeoutFoodBean.getMold() == 24) {
                    //外卖预订单/自取订单/申请取消订单/订单配送失败
                    printTakeOutOwnTicket(takeoutFoodBean);
                } else if (takeoutFoodBean.getMold() == 17 || takeoutFoodBean.getMold() == 18 || takeoutFoodBean.getMold() == 19 || takeoutFoodBean.getMold() == 25) {
                    //打印厨房联
                    printKitchenTicket(takeoutFoodBean);
                } else {
                    // Same as the dine-in fallback: an unlisted takeout mold is discarded, the
                    // flag is cleared by hand and the next job is started.
                    isPrinting = false;
                    startPrintOrderInfo();
                }
            } else if (data instanceof RetailOrderBean) {
                //小票
                printRetailOrderBean((RetailOrderBean) data);
            } else if (data instanceof PaymentHandoverBean) {
                //支付交接单
                printPaymentHandover((PaymentHandoverBean) data);
            } else if (data instanceof TakeawayOrderData) {
                //超盟单
                printTakeawayOrder((TakeawayOrderData) data);
            } else {
                // A queued object of any other class reaches here and is discarded the same way.
                isPrinting = false;
                startPrintOrderInfo();
            }
        } catch (Exception e) {
            // Any exception while building a ticket lands here. This includes a non-numeric
            // discount string in printTakeawayOrder, a null goods list or user, or a bean of the
            // wrong type after a cast.
            e.printStackTrace();
            // The failed job is not put back in the queue. Clearing the flag before the recursive
            // call lets the next job start, because no write callback exists for a ticket that was
            // never sent.
            isPrinting = false;
            startPrintOrderInfo();
        }
    }

    //零售单
    private void printRetailOrderBean(RetailOrderBean orderData) {
        if (orderData == null) {
            return;
        }
        // Retail receipt layout: a centred shop name and greeting, left-aligned order details, a
        // goods table, then the amount lines and a centred barcode with the closing text.
        final byte[] bytes = M3BlueCmd.initPrinter();
        final byte[] bytes2 = M3BlueCmd.setAlign(1);
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        final byte[] bytes4 = M3BlueCmd.setTextSize(0);
        final byte[] bytes5 = M3BlueCmd.printText(orderData.getShop_name() + "\n");
        final byte[] bytes6 = M3BlueCmd.printText("欢迎光临" + "\n");
        final byte[] bytes7 = M3BlueCmd.printLine(1);
        final byte[] bytes8 = M3BlueCmd.setAlign(0);
        final byte[] bytes9 = M3BlueCmd.printText("单号:" + orderData.getOrder_id() + "\n");
        final byte[] bytes10 = M3BlueCmd.printTwoData("门店:" + orderData.getShop_name(), "收银员:" + orderData.getCashier_name() + "\n");
        final byte[] bytes11 = M3BlueCmd.printText("收银时间:" + orderData.getFinish_format() + "\n");
        final byte[] bytes12 = M3BlueCmd.printText("————————————————" + "\n");
        // Starts empty and grows by one merge per goods row. With an empty list, no rows are
        // printed and the table heading is followed directly by the separator.
        byte[] gooodsArray = new byte[0];
        // The last argument is true only for this heading row; every item row below passes false.
        final byte[] bytes13 = M3BlueCmd.printFourData("商品", "数量", "单价", "小计", true);

        // getGoods_list() is called directly; a null list throws here, and the catch in
        // startPrintOrderInfo then skips the whole receipt.
        if (orderData.getGoods_list().size() > 0) {
            for (RetailOrderGoods goods : orderData.getGoods_list()) {
                final byte[] bytesGoods = M3BlueCmd.printFourData(goods.getGoodsName(), String.valueOf(goods.getNum()), String.valueOf(goods.getSellingPrice()),
                        String.valueOf(goods.getReceivablePrice()), false);
                gooodsArray = ESCPrintManager.byteMergerAll(gooodsArray, bytesGoods);
                // The attribute text gets its own line under the item row, and only when it is
                // non-empty.
                if (!TextUtils.isEmpty(goods.getGoods_attr_text())) {
                    final byte[] bytes14 = M3BlueCmd.printText(goods.getGoods_attr_text() + "\n");
                    gooodsArray = ESCPrintManager.byteMergerAll(gooodsArray, bytes14);
                }
            }
        }
        final byte[] bytes16 = M3BlueCmd.printText("————————————————" + "\n");
        // Each printTwoData call puts its first text on the left and its second text, which
        // carries the line break, on the right.
        final byte[] bytes17 = M3BlueCmd.printTwoData("商品总数:" + orderData.getTotal_num(), "合计金额:" + orderData.getTotal_price() + "元\n");
        // The discount label and amount are picked by the same test. Youhui_type 1 with
        // youhui_price 5 prints "优惠金额:-5元". Any other type, for example 2 with memjan_price 3,
        // prints "满减优惠:-3元".
        final byte[] bytes18 = M3BlueCmd.printTwoData("", (orderData.getYouhui_type() == 1 ? "优惠金额:-" : "满减优惠:-") + (orderData.getYouhui_type() == 1 ? orderData.getYouhui_price() : orderData.getMemjan_price()) + "元\n");
        final byte[] bytes19 = M3BlueCmd.printTwoData("", "会员优惠:-" + orderData.getMember_youhui_price() + "元\n");
        final byte[] bytes20 = M3BlueCmd.printTwoData("", "优惠券:-" + orderData.getCoupons_youhui_price() + "元\n");
        final byte[] bytes21 = M3BlueCmd.printLine(1);
        final byte[] bytes22 = M3BlueCmd.printTwoData("", "应收金额:" + orderData.getTotal_receivable() + "元\n");
        final byte[] bytes23 = M3BlueCmd.printTwoData("", "会员余额支付:" + orderData.getYue_pay_price() + "元\n");
        final byte[] bytes24 = M3BlueCmd.printTwoData("支付方式:" + orderData.getPay_type(), "付款金额:￥" + orderData.getPay_price() + "元\n");
        final byte[] bytes25 = M3BlueCmd.printTwoData("", "找零:" + orderData.getChange() + "元\n");
        final byte[] bytes26 = M3BlueCmd.printTwoData("", "本次获取积分:" + orderData.getJifen() + "\n");
        // Centring is switched back on here so that the barcode and the closing lines below it are
        // centred.
        final byte[] bytes27 = M3BlueCmd.setAlign(1);
        // The barcode encodes the order id text as given; its format is decided by M3BlueCmd.
        final byte[] bytes28 = M3BlueCmd.printBarCode(orderData.getOrder_id());
        final byte[] bytes29 = M3BlueCmd.printLine(1);
        final byte[] bytes30 = M3BlueCmd.printText("谢谢惠顾！\n");
        final byte[] bytes31 = M3BlueCmd.printText("欢迎再次光临！\n");
        final byte[] bytes32 = M3BlueCmd.printLine(1);
        final byte[] bytes33 = M3BlueCmd.printLine(1);

        // The merged order below is the print order. gooodsArray sits between the heading row and
        // the closing separator, and gaps in the variable numbers, such as the missing 14 and 15,
        // are not missing output.
        printText(ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13, gooodsArray, bytes16,
                bytes17, bytes18, bytes19, bytes20, bytes21, bytes22, bytes23, bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes33));
    }

    //支付交接单
    private void printPaymentHandover(PaymentHandoverBean bean) {
        if (bean == null) {
            return;
        }
        // Shift handover sheet: a centred title, left-aligned shop, cashier and shift times, a
        // centred section title, then one line per payment channel and the totals.
        final byte[] bytes = M3BlueCmd.initPrinter();
        final byte[] bytes2 = M3BlueCmd.setAlign(1);
        // The init and centre commands are merged first into ticketTop, which then leads the final
        // merge.
        final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2);
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        final byte[] bytes4 = M3BlueCmd.printText("支付交接单" + "\n");
        final byte[] bytes5 = M3BlueCmd.printLine(1);
        final byte[] bytes6 = M3BlueCmd.setAlign(0);
        final byte[] bytes7 = M3BlueCmd.printTwoData("店名:", bean.getShop_name() + "\n");
        final byte[] bytes8 = M3BlueCmd.printTwoData("收银员:", bean.getCashier_name() + "\n");
        final byte[] bytes9 = M3BlueCmd.printText("上次交接时间:" + bean.getWork_begin() + "\n");
        final byte[] bytes10 = M3BlueCmd.printText("本次交接时间:" + bean.getWork_close() + "\n");
        final byte[] bytes11 = M3BlueCmd.printLine(1);
        final byte[] bytes12 = M3BlueCmd.setAlign(1);
        final byte[] bytes13 = M3BlueCmd.printText("支付方式分组统计" + "\n");
        final byte[] bytes14 = M3BlueCmd.printLine(1);
        final byte[] bytes15 = M3BlueCmd.setAlign(0);
        // Each channel amount is appended as it comes from the bean, followed by "元"; no
        // formatting or rounding is done here.
        final byte[] bytes16 = M3BlueCmd.printTwoData("超盟（微信）", bean.getWx_price() + "元\n");
        final byte[] bytes17 = M3BlueCmd.printTwoData("超盟（支付宝）", bean.getZfb_price() + "元\n");
        final byte[] bytes18 = M3BlueCmd.printTwoData("超盟（云闪付）", bean.getYsf_price() + "元\n");
        final byte[] bytes19 = M3BlueCmd.printLine(1);
        final byte[] bytes20 = M3BlueCmd.printLine(1);
        final byte[] bytes21 = M3BlueCmd.printTwoData("合计金额", bean.getSale_price() + "元\n");
        // The sale count is followed by "笔" instead of a currency unit.
        final byte[] bytes22 = M3BlueCmd.printTwoData("合计笔数", bean.getSale_number() + "笔\n");
        final byte[] bytes23 = M3BlueCmd.printLine(1);
        // The merged order is simply the declaration order, with ticketTop standing in for the
        // first two commands.
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13, bytes14,
                bytes15, bytes16, bytes17, bytes18, bytes19, bytes20, bytes21, bytes22, bytes23);
        printText(bytesArray);
    }


    //超盟订单
    private void printTakeawayOrder(TakeawayOrderData takeawayOrder) {

        if (takeawayOrder == null) {
            return;
        }
        // Takeaway order ticket: a header with serial number and shop, the remark and goods table,
        // the fee and discount block, then the order and customer details.
        final byte[] bytes = M3BlueCmd.initPrinter();//头
        final byte[] bytes2 = M3BlueCmd.setAlign(0);// 居左
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        // The order's serial number goes on the left and a fixed title on the right.
        final byte[] bytes4 = M3BlueCmd.printTwoData(takeawayOrder.getSerial_num(), "超盟优品\n");
        final byte[] bytes5 = M3BlueCmd.setAlign(1);// 居中
        final byte[] bytes6 = M3BlueCmd.printText("———" + takeawayOrder.getShop_name() + "———\n");
        final byte[] bytes7 = M3BlueCmd.printText("—" + takeawayOrder.getPre_order_title() + "—\n");
        final byte[] bytes8 = M3BlueCmd.printText(takeawayOrder.getPre_order_time() + "\n");
        final byte[] bytes9 = M3BlueCmd.setAlign(0);// 左
        final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");

        // The header is pre-merged so that the final merge can start from it.
        final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10);
        final byte[] bytes11 = M3BlueCmd.printLine(1);// 换一行
        final byte[] bytes12 = M3BlueCmd.printText("备注:" + takeawayOrder.getMark() + "\n");
        final byte[] bytes13 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
        byte[] gooodsArray = new byte[0];

        // A null goods list throws here and the ticket is skipped by the catch in
        // startPrintOrderInfo.
        if (takeawayOrder.getGoods_list().size() > 0) {
            for (TakeawayOrderGoods goods : takeawayOrder.getGoods_list()) {
                // The goods number and total price are put into the three columns as they are;
                // only the total gets the line break.
                final byte[] bytesGoods = M3BlueCmd.printThreeData(goods.getGoods_name(), goods.getGoods_number(), goods.getTotal_price() + "\n");
                gooodsArray = ESCPrintManager.byteMergerAll(gooodsArray, bytesGoods);
                if (!TextUtils.isEmpty(goods.getGoods_attr_text())) {
                    final byte[] bytes14s = M3BlueCmd.printText(goods.getGoods_attr_text()+"\n");
                    gooodsArray = ESCPrintManager.byteMergerAll(gooodsArray, bytes14s);
                }
            }
        }

        // Parsed with Double.valueOf, so an empty or null amount gives false without parsing. "0"
        // or "0.00" give false. "5" gives true, and the discount line below then uses the 满减优惠
        // label and the mj amount.
        final boolean hasMjDiscount = !TextUtils.isEmpty(takeawayOrder.getMj_discount_amount()) && Double.valueOf(takeawayOrder.getMj_discount_amount()) > 0;
        final byte[] bytes16 = M3BlueCmd.setAlign(0);// 左
        final byte[] bytes17 = M3BlueCmd.printLine(1);// 换一行
        final byte[] bytes18 = M3BlueCmd.printTwoData("总数量", takeawayOrder.getGoods_total_num() + "\n"); // 商品总数
        final byte[] bytes19 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes20 = M3BlueCmd.printTwoData("打包费", takeawayOrder.getPacking_charges() + "元\n");
        final byte[] bytes21 = M3BlueCmd.printTwoData("配送费", takeawayOrder.getDelivery_cost() + "元\n");
        final byte[] bytes22 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes23 = M3BlueCmd.printTwoData("小计", takeawayOrder.getTotal_amount() + "元\n");
        // Declared final and assigned on exactly one of the two branches below.
        final byte[] bytes25;//新客优惠，仅在有金额时打印
        // The line is printed only when the amount parses to more than zero. For example, "3"
        // gives a line titled with getNew_customer_title() and the value "-3元", while "0" gives no
        // line.
        if (!TextUtils.isEmpty(takeawayOrder.getNew_customer_discount_amount()) && Double.valueOf(takeawayOrder.getNew_customer_discount_amount()) > 0) {
            bytes25 = M3BlueCmd.printTwoData(takeawayOrder.getNew_customer_title(), "-" + takeawayOrder.getNew_customer_discount_amount() + "元\n");
        } else {
            // byteMergerAll with no arguments returns a zero-length array, so this slot adds
            // nothing to the merged ticket.
            bytes25 = ESCPrintManager.byteMergerAll();
        }
        // When hasMjDiscount is false, the label becomes 优惠金额 and the platform discount amount is
        // printed instead, even if that amount is empty or zero.
        final byte[] bytes27 = M3BlueCmd.printTwoData(hasMjDiscount ? "满减优惠" : "优惠金额", "-" + (hasMjDiscount ? takeawayOrder.getMj_discount_amount() : takeawayOrder.getPt_discount_amount()) + "元\n");
        final byte[] bytes28 = M3BlueCmd.printTwoData("会员优惠", "-" + takeawayOrder.getVip_total_discount() + "元\n");
        final byte[] bytes29 = M3BlueCmd.printTwoData("优惠券", "-" + takeawayOrder.getCoupon_amount() + "元\n");
        final byte[] bytes30 = M3BlueCmd.printTwoData("会员余额支付", takeawayOrder.getVip_pay_amount() + "元\n");
        final byte[] bytes32 = M3BlueCmd.printTwoData("实付", takeawayOrder.getPayment() + "元\n");
        final byte[] bytes33 = M3BlueCmd.printTwoData("本次获取积分", takeawayOrder.getPoints() + "\n");
        final byte[] bytes34 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes35 = M3BlueCmd.printText("订单号码：" + takeawayOrder.getOrder_id() + "\n");
        final byte[] bytes36 = M3BlueCmd.printText("下单时间：" + takeawayOrder.getCreate_time_format() + "\n");
        final byte[] bytes37 = M3BlueCmd.printLine(1);// 换一行
        // getUser() is called once per field, and a null user throws. Province and address are
        // joined with no separator between them.
        final byte[] bytes38 = M3BlueCmd.printText("地址：" + takeawayOrder.getUser().getProvince() + takeawayOrder.getUser().getAddress() + "\n");
        final byte[] bytes39 = M3BlueCmd.printText("姓名：" + takeawayOrder.getUser().getName() + "\n");
        final byte[] bytes40 = M3BlueCmd.printText("电话：" + takeawayOrder.getUser().getMobile() + "\n");
        final byte[] bytes41 = M3BlueCmd.printText("虚拟号码：" + takeawayOrder.getUser().getVirtual_mobile() + "\n");
        final byte[] bytes42 = M3BlueCmd.printLine(1);// 换一行
        // The merged order below is the print order. The conditional bytes25 sits between the
        // subtotal and the discount line, and bytes24, 26 and 31 do not exist.
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, bytes11, bytes12, bytes13, gooodsArray, bytes16, bytes17, bytes18, bytes19, bytes20, bytes21, bytes22,
                bytes23, bytes25, bytes27, bytes28, bytes29, bytes30, bytes32, bytes33, bytes34, bytes35, bytes36, bytes37, bytes38, bytes39, bytes40, bytes41, bytes42);
        printText(bytesArray);
    }

    //堂食下单小票
    private void printCustomerOrdersSmallTicket(TangFoodBean data) {
        if (data == null) {
            return;
        }
        // The shared header matches this ticket only for mold 1: it supplies the ticket title, the
        // order time label and the text size 1 used for the goods rows.
        final byte[] bytes = this.commonTicketTop(data);
        byte[] gooodsArray = new byte[0];

        // Each item adds its row, an optional attribute line and a blank line through
        // prinTangFoodGoods.
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                gooodsArray = this.prinTangFoodGoods(gooodsArray, goods);
            }
        }
        final byte[] bytes2 = M3BlueCmd.printText("————————————————\n");
        // These totals are still printed at text size 1, which the header set; the setTextSize(0)
        // call just below returns to the small size for the footer.
        final byte[] bytes3 = M3BlueCmd.printTwoData("总数量", data.getTotalNumber() + "\n");
        final byte[] bytes4 = M3BlueCmd.printTwoData("优惠", data.getDiscount() + "\n");
        final byte[] bytes5 = M3BlueCmd.printTwoData("合计", "￥" + data.getPayAmount() + "\n");
        final byte[] bytes6 = M3BlueCmd.setTextSize(0);
        final byte[] bytes7 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes8 = M3BlueCmd.setAlign(0);// 左
        // With an empty remark, only a blank line is printed, which keeps the footer spacing the
        // same.
        final byte[] bytes9 = M3BlueCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");//订单备注
        final byte[] bytes10 = M3BlueCmd.setAlign(1);// 中
        final byte[] bytes11 = M3BlueCmd.printText("本次服务由超盟U品提供" + "\n");

        final byte[] bytes12 = M3BlueCmd.printLine(1);
        final byte[] bytes13 = M3BlueCmd.printLine(1);
        // The merged order below is the print order: header, goods, totals, remark, footer.
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, gooodsArray, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13);
        printText(bytesArray);
    }

    /**
     * Appends one dine-in goods entry to the bytes accumulated so far and returns the new array.
     * For example, goods "Rice", number 2, total 24, property "large" gives the row Rice | 2份 |
     * 24, then "(large)", then a blank line. The input array is not changed.
     */
    private byte[] prinTangFoodGoods(byte[] gooodsArray, CmrepastTicketBeanGoods goods) {
        final byte[] bytesGoods = M3BlueCmd.printThreeData(goods.getGoodsName(), goods.getGoodsNumber() + "份", goods.getTotalPrice() + "\n");
        byte[] gooodsArray2 = ESCPrintManager.byteMergerAll(gooodsArray, bytesGoods);

        if (!TextUtils.isEmpty(goods.getProperty())) { //商品属性不为空
            final byte[] bytesGoods2 = M3BlueCmd.printText("(" + goods.getProperty() + ")\n");
            gooodsArray2 = ESCPrintManager.byteMergerAll(gooodsArray2, bytesGoods2);
        }
        // The trailing blank line separates this entry from the next one.
        return ESCPrintManager.byteMergerAll(gooodsArray2, M3BlueCmd.printLine(1));
    }


    //外带、堂食带结账单
    private void printCheckOutTicket(TangFoodBean data) {
        if (data == null) {
            return;
        }
        // Used for molds 2 and 3, so commonTicketTop prints the checkout title and the finish
        // time.
        final byte[] bytes = this.commonTicketTop(data);
        byte[] gooodsArray = new byte[0];// 菜品

        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                gooodsArray = this.prinTangFoodGoods(gooodsArray, goods);
            }
        }

        // This total follows the goods directly at text size 1; no separator is printed before it
        // in this layout.
        final byte[] bytes3 = M3BlueCmd.printTwoData("总数量", data.getTotalNumber() + "\n");
        final byte[] bytes8 = M3BlueCmd.setTextSize(0);
        final byte[] bytes9 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes10 = M3BlueCmd.printTwoData("消费金额", "￥" + data.getTotalAmount() + "\n");
        final byte[] bytes11 = M3BlueCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n");
        // The paid amount is printed twice: here as 付款 and again below as 收款.
        final byte[] bytes12 = M3BlueCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n");
        final byte[] bytes13 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes14 = M3BlueCmd.printTwoData("现金实收", "￥" + data.getCashAmount() + "\n");
        final byte[] bytes15 = M3BlueCmd.printTwoData("找零", "￥" + data.getChangeBack() + "\n");
        final byte[] bytes16 = M3BlueCmd.printTwoData("收款", "￥" + data.getPayAmount() + "\n");
        final byte[] bytes17 = M3BlueCmd.setAlign(0);// 左
        final byte[] bytes18 = M3BlueCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");//订单备注
        // Both notes are printed exactly as returned, with no label and no added line break.
        final byte[] bytes19 = M3BlueCmd.printText(data.getNoteGeneral());
        final byte[] bytes20 = M3BlueCmd.printText(data.getNoteSpecial());

        final byte[] bytes21 = M3BlueCmd.setAlign(1);// 中
        final byte[] bytes22 = M3BlueCmd.printText("本次服务由超盟U品提供" + "\n");
        final byte[] bytes23 = M3BlueCmd.printLine(1);
        final byte[] bytes24 = M3BlueCmd.printLine(1);

        final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, gooodsArray, bytes3, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13, bytes14, bytes15, bytes16, bytes17, bytes18,
                bytes19, bytes20, bytes21, bytes22, bytes23, bytes24);
        printText(bytesArray);
    }

    //外卖订单打印结账单
    private void printCheckOutTakeOutTicket(TakeoutFoodBean data) {
        if (data == null) {
            return;
        }
        // Checkout slip for takeout molds 4 and 14.
        final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
        final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
        // The header is printed at text size 1; the goods heading row is printed at size 0 and the
        // items at size 1 again.
        final byte[] bytes3 = M3BlueCmd.setTextSize(1);
        final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
        final byte[] bytes5 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");

        final byte[] bytes10;
        // Only mold 14 gets the address-change line; mold 4 gets an empty array, which adds
        // nothing.
        if (data.getMold() == 14) {
            bytes10 = M3BlueCmd.printText("用户地址发生变更\n");
        } else {
            bytes10 = new byte[0];
        }

        final byte[] bytes6 = M3BlueCmd.printText("---外卖客户单---\n");
        // The remark sits in the header block, between the slip title and the goods heading.
        final byte[] bytes11 = M3BlueCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");//订单备注
        final byte[] bytes7 = M3BlueCmd.setTextSize(0);
        final byte[] bytes8 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");

        final byte[] bytes9 = M3BlueCmd.setTextSize(1);
        byte[] gooodsArray = new byte[0];// 菜品

        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                gooodsArray = this.prinGoods(gooodsArray, goods);
            }
        }
        final byte[] bytes15 = M3BlueCmd.printTwoData("总数量", data.getTotalNum() + "\n");
        final byte[] bytes16 = M3BlueCmd.setTextSize(0);
        final byte[] bytes17 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes18 = M3BlueCmd.printTwoData("配送费", data.getDeliveryCost() + "\n");
        final byte[] bytes19 = M3BlueCmd.printTwoData("打包费", data.getPackingCharges() + "\n");
        final byte[] bytes20 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes21 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
        final byte[] bytes22 = M3BlueCmd.printTwoData("下单时间：", data.getPayTime() + "\n");
        final byte[] bytes23 = M3BlueCmd.printLine(1);
        final byte[] bytes24 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes25 = M3BlueCmd.setTextSize(1);
        final byte[] bytes26 = M3BlueCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n");
        final byte[] bytes27 = M3BlueCmd.setTextSize(0);
        final byte[] bytes28 = M3BlueCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n");
        final byte[] bytes29 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes30 = M3BlueCmd.setAlign(0);// 打印居左
        final byte[] bytes31;
        if (data.getMold() == 14) {
            bytes31 = M3BlueCmd.printText("新地址：" + data.getAddress() + "\n");
        } else {
            bytes31 = M3BlueCmd.printText("地址：" + data.getAddress() + "\n");
        }

        // The masked name is followed by a second line only when the user content is non-empty.
        final byte[] bytes32 = M3BlueCmd.printTwoData("姓名：", getStartUserName(data)
                + "\n" + (TextUtils.isEmpty(data.getUserContent()) ? "" : data.getUserContent() + "\n"));
        // getPhone masks a mobile of at least 7 characters; a shorter or null value prints as it
        // is.
        final byte[] bytes33 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");
        // The virtual number and the extension are joined with "转", for example a virtual number
        // and extension 123 give "<number>转123".
        final byte[] bytes34 = M3BlueCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"); // 后面的数字就是分机号
        final byte[] bytes35 = M3BlueCmd.printText("【若号码无法拨通，请打开APP-订单管理中查询最新号码】\n");
        final byte[] bytes36 = M3BlueCmd.printLine(1);
        final byte[] bytes37 = M3BlueCmd.setAlign(1);// 打印居中
        final byte[] bytes38 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
        final byte[] bytes39 = M3BlueCmd.printLine(1);
        final byte[] bytes40 = M3BlueCmd.printLine(1);
        // The merged order below is the print order, and it is not the numeric order: bytes10
        // comes right after the shop name, and bytes11 comes before the size-0 heading row.
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes10, bytes6, bytes11, bytes7, bytes8, bytes9, gooodsArray, bytes15, bytes16, bytes17, bytes18,
                bytes19, bytes20, bytes21, bytes22, bytes23, bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes33, bytes34,
                bytes35, bytes36, bytes37, bytes38, bytes39, bytes40);
        printText(bytesArray);
    }

    /**
     * Same entry layout as prinTangFoodGoods: a three-column row, an optional attribute line in
     * parentheses and a trailing blank line, appended to a new array. It is used by every takeout,
     * refund and kitchen builder.
     */
    private byte[] prinGoods(byte[] gooodsArray, CmrepastTicketBeanGoods goods) {
        final byte[] bytesGoods = M3BlueCmd.printThreeData(goods.getGoodsName(), goods.getGoodsNumber() + "份", goods.getTotalPrice() + "\n");
        byte[] bytesGoods2 = ESCPrintManager.byteMergerAll(gooodsArray, bytesGoods);
        if (!TextUtils.isEmpty(goods.getProperty())) { //商品属性不为空
            final byte[] bytesGoods3 = M3BlueCmd.printText("(" + goods.getProperty() + ")\n");
            bytesGoods2 = ESCPrintManager.byteMergerAll(bytesGoods2, bytesGoods3);
        }
        return ESCPrintManager.byteMergerAll(bytesGoods2, M3BlueCmd.printLine(1));
    }

    //退款单（外卖/堂食/外带）
    private void printRefundTicket(Object data) {
        // Refund ticket for both order kinds. The runtime type picks the layout, and the mold then
        // picks the title.
        if (data == null) {
            return;
        }

        // Any object that is not a TakeoutFoodBean is cast to TangFoodBean in the else branch.
        // Dispatch only sends these two types here.
        if (data instanceof TakeoutFoodBean) {
            TakeoutFoodBean bean = (TakeoutFoodBean) data;
            byte[] gooodsArray = new byte[0];
            String refundMoldName = "";
            // Only molds 7 and 11 have titles. Any other mold leaves the title empty, so the line
            // prints as six dashes.
            if (bean.getMold() == 7) {
                refundMoldName = "外卖订单退款";
            } else if (bean.getMold() == 11) {
                refundMoldName = "外卖/自取部分退款";
            }
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            final byte[] bytes4 = M3BlueCmd.printTwoData("#" + bean.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("---" + bean.getShopName() + "---\n");
            final byte[] bytes6 = M3BlueCmd.printLine(1);
            final byte[] bytes7 = M3BlueCmd.printText("---" + refundMoldName + "---\n");
            final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes9 = M3BlueCmd.printText("原因：" + bean.getSellerCancelReason() + "\n");
            final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes11 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes12 = M3BlueCmd.setTextSize(1);
            // ticketTop ends by switching to text size 1, so the goods rows print large until
            // bytes19 switches back.
            final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12);
            byte[] bytes13;

            if (bean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }
            // The goods are built before this line, so the total follows the last blank line from
            // prinGoods.
            bytes13 = M3BlueCmd.printTwoData("总数量", bean.getTotalNum() + "\n");
            final byte[] bytes19 = M3BlueCmd.setTextSize(0);
            final byte[] bytes20 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes21 = M3BlueCmd.printTwoData("配送费", bean.getDeliveryCost() + "\n");
            final byte[] bytes22 = M3BlueCmd.printTwoData("打包费", bean.getPackingCharges() + "\n");

            final byte[] bytes23 = M3BlueCmd.printText("————————————————" + "\n");

            final byte[] bytes24 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
            final byte[] bytes25 = M3BlueCmd.printTwoData("下单时间：", bean.getPayTime() + "\n");
            // The refund time shown is the user's cancel-request creation time, not a separate
            // refund timestamp.
            final byte[] bytes26 = M3BlueCmd.printTwoData("退款时间：", bean.getUserCancelCreatetime() + "\n");
            final byte[] bytes27 = M3BlueCmd.printTwoData("操作员", bean.getAccountName() + "\n");
            final byte[] bytes28 = M3BlueCmd.printTwoData("配送员", bean.getRiderName() + "\n");
            final byte[] bytes29 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes30 = M3BlueCmd.printTwoData("退款", "￥" + bean.getRefundAmount() + "\n");
            final byte[] bytes31 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes32 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");//订单备注
            final byte[] bytes33 = M3BlueCmd.printText("————————————————" + "\n");
            // The address is printed while centring is still on; left alignment starts only with
            // the name line.
            final byte[] bytes34 = M3BlueCmd.printText("地址：" + bean.getAddress() + "\n");
            final byte[] bytes35 = M3BlueCmd.setAlign(0);// 打印居左
            final byte[] bytes36 = M3BlueCmd.printText("姓名：" + getStartUserName(bean) + "\n");
            // The phone is masked by getPhone and the name by getStartUserName.
            final byte[] bytes37 = M3BlueCmd.printText("电话：" + getPhone(bean.getUserMobile()) + "\n");
            final byte[] bytes38 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes39 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes40 = M3BlueCmd.printLine(1);
            final byte[] bytes41 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes13, bytes19, bytes20, bytes21, bytes22, bytes23,
                    bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32,
                    bytes33, bytes34, bytes35, bytes36, bytes37, bytes38, bytes39, bytes40, bytes41);
            printText(bytesArray);
        } else {
            // In the dine-in branch, molds 5 and 6 get titles; any other mold gives an empty
            // title, as in the takeout branch.
            TangFoodBean bean = (TangFoodBean) data;
            byte[] gooodsArray = new byte[0];
            String refundMoldName = "";
            if (bean.getMold() == 5) {
                refundMoldName = "堂食订单退款";
            } else if (bean.getMold() == 6) {
                refundMoldName = "外带订单退款";
            }
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(0);
            final byte[] bytes4 = M3BlueCmd.printTwoData("#" + bean.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("---" + bean.getShopName() + "---\n");
            final byte[] bytes6 = M3BlueCmd.printLine(1);
            final byte[] bytes7 = M3BlueCmd.printText("---" + refundMoldName + "---\n");
            final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
            // Unlike the takeout branch, the reason text is printed with no line break of its own,
            // so the separator that follows is the next thing sent.
            final byte[] bytes9 = M3BlueCmd.printText("原因：" + bean.getSellerCancelReason());
            final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes11 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes12 = M3BlueCmd.setTextSize(1);

            if (bean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }

            // The dine-in bean names its total getTotalNumber, while the takeout bean uses
            // getTotalNum.
            final byte[] bytes15 = M3BlueCmd.printTwoData("总数量:", bean.getTotalNumber() + "\n");
            final byte[] bytes16 = M3BlueCmd.setTextSize(0);

            final byte[] bytes23 = M3BlueCmd.printText("————————————————" + "\n");

            final byte[] bytes24 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
            final byte[] bytes25 = M3BlueCmd.printTwoData("下单时间：", bean.getCreatetime() + "\n");
            final byte[] bytes26 = M3BlueCmd.printTwoData("退款时间：", bean.getFinishtime() + "\n");
            final byte[] bytes27 = M3BlueCmd.printTwoData("操作员", bean.getEmployeeName() + "\n");
            final byte[] bytes28 = M3BlueCmd.printTwoData("桌号", bean.getBoardNum() + "\n");
            final byte[] bytes29 = M3BlueCmd.printText("————————————————" + "\n");
            // The refunded amount printed here is the bean's payment value.
            final byte[] bytes30 = M3BlueCmd.printTwoData("退款", "￥" + bean.getPayment() + "\n");
            final byte[] bytes31 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes32 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");//订单备注
            final byte[] bytes38 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes39 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes40 = M3BlueCmd.printLine(1);
            final byte[] bytes41 = M3BlueCmd.printLine(1);
            // The header arrays are merged inline here instead of through a ticketTop array;
            // gooodsArray follows the size-1 switch.
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, gooodsArray, bytes15, bytes16,
                    bytes23, bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes38, bytes39, bytes40, bytes41);
            printText(bytesArray);
        }
    }

    //退菜单/加菜单/堂食外带部分退款
    private void printRefundAfterMealTicket(TangFoodBean data) {
        // One layout for the refund-dish slip (8), the add-dish slip (9) and the partial refund
        // (10). Only the title, the time label and the closing line depend on the mold.
        if (data == null) {
            return;
        }
        byte[] gooodsArray = new byte[0];
        String refundMoldName = "";
        // An unlisted mold leaves the title empty; dispatch sends only 8, 9 and 10 here.
        if (data.getMold() == 8) {
            refundMoldName = "退菜单";
        } else if (data.getMold() == 9) {
            refundMoldName = "加菜单";
        } else if (data.getMold() == 10) {
            refundMoldName = "堂食/外带部分退款";
        }
        final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
        final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
        final byte[] bytes5 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
        final byte[] bytes6 = M3BlueCmd.printLine(1);

        final byte[] bytes7 = M3BlueCmd.printText("---" + refundMoldName + "---\n");
        final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes9 = M3BlueCmd.printText("桌号   " + data.getBoardNum() + "\n");
        final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes11 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
        final byte[] bytes12 = M3BlueCmd.printTwoData("下单时间：", data.getCreatetime() + "\n");
        // Only mold 8 gets the refund-time label; every other mold, including the partial refund
        // 10, gets the add-time label.
        final byte[] bytes13 = M3BlueCmd.printTwoData(data.getMold() == 8 ? "退菜时间：" : "加菜时间：", data.getFinishtime() + "\n");
        final byte[] bytes14 = M3BlueCmd.printTwoData("操作员", data.getEmployeeName() + "\n");
        final byte[] bytes15 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes16 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
        final byte[] bytes17 = M3BlueCmd.setTextSize(1);
        final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11,
                bytes12, bytes13, bytes14, bytes15, bytes16, bytes17);


        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                gooodsArray = this.prinGoods(gooodsArray, goods);
            }
        }

        final byte[] bytes21 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes22 = M3BlueCmd.printTwoData("总数量", data.getTotalNumber() + "\n");

        final byte[] bytes23 = M3BlueCmd.printTwoData("总计", data.getTotalAmount() + "\n");
        final byte[] bytes24 = M3BlueCmd.setTextSize(0);
        final byte[] bytes25 = M3BlueCmd.printText("————————————————" + "\n");
        // Mold 10 prints the seller's cancel reason under 原因; molds 8 and 9 print the remark under
        // 备注. No line break is added, and the printLine(1) below ends the line.
        final byte[] bytes26 = M3BlueCmd.printText((data.getMold() == 10 ? "原因：" : "备注：") + (data.getMold() == 10 ? data.getSellerCancelReason() : data.getRemark()));// 退款原因
        final byte[] bytes27 = M3BlueCmd.printLine(1);
        final byte[] bytes38 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
        final byte[] bytes39 = M3BlueCmd.printLine(1);
        final byte[] bytes40 = M3BlueCmd.printLine(1);
        // The merged order below is the print order: header, goods, totals, reason or remark,
        // footer.
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes21, bytes22, bytes23, bytes24, bytes25, bytes26,
                bytes27, bytes38, bytes39, bytes40);
        printText(bytesArray);
    }

    //外卖预订单/自取订单/申请取消订单/订单配送失败
    private void printTakeOutOwnTicket(TakeoutFoodBean data) {
        if (data == null) {
            return;
        }
        // Each mold handled here has its own layout. No shared header is used, so a change to one
        // layout does not affect the others.
        if (data.getMold() == 12) {//外卖预订单
            byte[] gooodsArray = new byte[0];
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            // The serial number is prefixed with "预" so that this delivery pre-order can be told
            // apart from a normal order.
            final byte[] bytes4 = M3BlueCmd.printTwoData("预  #" + data.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
            final byte[] bytes6 = M3BlueCmd.printText("---外卖预订单---\n");
            final byte[] bytes7 = M3BlueCmd.printText("预计" + data.getBookingTime() + "送达\n");
            final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
            // In this layout, the remark line is always printed with its label, even when the
            // remark is empty.
            final byte[] bytes9 = M3BlueCmd.printText("备注：" + data.getRemark() + "\n");
            final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes11 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes12 = M3BlueCmd.setTextSize(1);
            final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12);

            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }
            final byte[] bytes19 = M3BlueCmd.printTwoData("总数量", data.getTotalNum() + "\n");
            final byte[] bytes20 = M3BlueCmd.setTextSize(0);
            final byte[] bytes21 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes22 = M3BlueCmd.printTwoData("配送费", data.getDeliveryCost() + "\n");
            final byte[] bytes23 = M3BlueCmd.printTwoData("打包费", data.getPackingCharges() + "\n");
            final byte[] bytes24 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes25 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
            final byte[] bytes26 = M3BlueCmd.printTwoData("下单时间：", data.getPayTime() + "\n");

            final byte[] bytes27 = M3BlueCmd.printLine(1);
            final byte[] bytes28 = M3BlueCmd.printText("————————————————" + "\n");
            // Here the currency sign follows the amount (for example "3￥"), while the other
            // takeout layouts put it in front.
            final byte[] bytes29 = M3BlueCmd.printTwoData("优惠", data.getDiscount() + "￥\n");
            final byte[] bytes30 = M3BlueCmd.printTwoData("付款", data.getPayAmount() + "￥\n");

            final byte[] bytes31 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes32 = M3BlueCmd.printText("地址：" + data.getAddress() + "\n");
            final byte[] bytes33 = M3BlueCmd.printText("姓名：" + getStartUserName(data) + "\n" + (TextUtils.isEmpty(data.getUserContent()) ? "" : data.getUserContent() + "\n"));
            final byte[] bytes34 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");
            final byte[] bytes35 = M3BlueCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n");
            final byte[] bytes36 = M3BlueCmd.printLine(1);
            final byte[] bytes37 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes38 = M3BlueCmd.printLine(1);
            final byte[] bytes39 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes19, bytes20, bytes21, bytes22, bytes23, bytes24,
                    bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes33, bytes34, bytes35, bytes36, bytes37, bytes38, bytes39);
            printText(bytesArray);
        } else if (data.getMold() == 13) {
            byte[] gooodsArray = new byte[0];
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            // The header order is reversed from the other layouts: a fixed label on the left, and
            // the serial number with "外卖" on the right.
            final byte[] bytes4 = M3BlueCmd.printTwoData("预订单", "#" + data.getSerialNum() + "外卖\n");
            final byte[] bytes5 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
            final byte[] bytes6 = M3BlueCmd.printText("预计" + data.getBookingTime() + "送达\n");
            final byte[] bytes7 = M3BlueCmd.setTextSize(0);
            final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes9 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
            final byte[] bytes10 = M3BlueCmd.printTwoData("下单时间：", data.getPayTime() + "\n");
            final byte[] bytes11 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes12 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes13 = M3BlueCmd.setTextSize(1);
            final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13);

            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }
            final byte[] bytes18 = M3BlueCmd.setAlign(0);// 打印居左
            // The total is printed at size 1 and left-aligned, then the size returns to 0 for the
            // customer block.
            final byte[] bytes19 = M3BlueCmd.setTextSize(1);
            final byte[] bytes20 = M3BlueCmd.printTwoData("总数量", data.getTotalNum() + "\n");
            final byte[] bytes21 = M3BlueCmd.setTextSize(0);
            final byte[] bytes22 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes23 = M3BlueCmd.printText("地址：" + data.getAddress() + "\n");
            final byte[] bytes24 = M3BlueCmd.printText("姓名：" + getStartUserName(data) + "\n" + (TextUtils.isEmpty(data.getUserContent()) ? "" : data.getUserContent() + "\n"));
            final byte[] bytes25 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");
            final byte[] bytes26 = M3BlueCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n");
            final byte[] bytes27 = M3BlueCmd.setTextSize(1);
            final byte[] bytes28 = M3BlueCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");
            final byte[] bytes29 = M3BlueCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n");
            final byte[] bytes30 = M3BlueCmd.setTextSize(0);
            final byte[] bytes31 = M3BlueCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n");
            final byte[] bytes32 = M3BlueCmd.printLine(1);
            final byte[] bytes33 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes34 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes35 = M3BlueCmd.printLine(1);
            final byte[] bytes36 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes18, bytes19, bytes20, bytes21, bytes22, bytes23, bytes24,
                    bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes33, bytes34, bytes35, bytes36);
            printText(bytesArray);
        } else if (data.getMold() == 22) {  //自取订单
            byte[] gooodsArray = new byte[0];
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("自取订单\n");
            final byte[] bytes6 = M3BlueCmd.setTextSize(0);
            final byte[] bytes7 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
            // The booking time is used here as the pickup time.
            final byte[] bytes8 = M3BlueCmd.printText("自取时间" + data.getBookingTime() + "\n");
            final byte[] bytes9 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes10 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
            final byte[] bytes11 = M3BlueCmd.printTwoData("下单时间：", data.getPayTime() + "\n");
            final byte[] bytes12 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes13 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes14 = M3BlueCmd.setTextSize(1);
            final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13, bytes14);

            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }
            final byte[] bytes21 = M3BlueCmd.setAlign(0);// 打印左对齐
            final byte[] bytes22 = M3BlueCmd.printTwoData("总数量", data.getTotalNum() + "\n");
            final byte[] bytes23 = M3BlueCmd.setTextSize(0);
            final byte[] bytes24 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes25 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");
            final byte[] bytes26 = M3BlueCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n");
            final byte[] bytes27 = M3BlueCmd.setTextSize(1);
            final byte[] bytes28 = M3BlueCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");
            final byte[] bytes29 = M3BlueCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n");
            final byte[] bytes30 = M3BlueCmd.setTextSize(0);
            final byte[] bytes31 = M3BlueCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n");
            final byte[] bytes32 = M3BlueCmd.printLine(1);

            final byte[] bytes33 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes34 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes35 = M3BlueCmd.printLine(1);
            final byte[] bytes36 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes21, bytes22, bytes23, bytes24, bytes25, bytes26, bytes27, bytes28, bytes29,
                    bytes30, bytes31, bytes32, bytes33, bytes34, bytes35, bytes36);
            printText(bytesArray);
        } else if (data.getMold() == 23) {
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("---申请取消订单---\n");
            final byte[] bytes6 = M3BlueCmd.printLine(1);
            final byte[] bytes7 = M3BlueCmd.setTextSize(0);
            final byte[] bytes8 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
            final byte[] bytes9 = M3BlueCmd.printLine(1);
            // This separator uses ASCII hyphens instead of the long-dash line used elsewhere.
            final byte[] bytes10 = M3BlueCmd.printText("------------------------------\n");
            final byte[] bytes11 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
            final byte[] bytes12 = M3BlueCmd.setAlign(0);// 打印左对齐
            final byte[] bytes13 = M3BlueCmd.printTwoData("地址:", data.getAddress() + "\n");
            final byte[] bytes14 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes15 = M3BlueCmd.printTwoData("姓名:", getStartUserName(data) + "\n" + (TextUtils.isEmpty(data.getUserContent()) ? "" : data.getUserContent() + "\n"));
            final byte[] bytes16 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");
            final byte[] bytes17 = M3BlueCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n");
            final byte[] bytes18 = M3BlueCmd.printLine(1);
            final byte[] bytes19 = M3BlueCmd.setAlign(0);// 打印左对齐
            final byte[] bytes20 = M3BlueCmd.setTextSize(1);
            final byte[] bytes21 = M3BlueCmd.printText("原因：" + data.getUserCancelReason() + "\n");
            final byte[] bytes22 = M3BlueCmd.setTextSize(0);
            final byte[] bytes23 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes24 = M3BlueCmd.printLine(1);
            final byte[] bytes25 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes26 = M3BlueCmd.printLine(1);
            final byte[] bytes27 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10,
                    bytes11, bytes12, bytes13, bytes14, bytes15, bytes16, bytes17, bytes18, bytes19, bytes20, bytes21, bytes22, bytes23, bytes24, bytes25, bytes26, bytes27);
            printText(bytesArray);
        } else if (data.getMold() == 24) {
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(1);
            final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
            final byte[] bytes5 = M3BlueCmd.printText("---订单配送失败---\n");
            final byte[] bytes6 = M3BlueCmd.printLine(1);
            final byte[] bytes7 = M3BlueCmd.setTextSize(0);
            final byte[] bytes8 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
            final byte[] bytes9 = M3BlueCmd.printLine(1);
            final byte[] bytes10 = M3BlueCmd.printText("------------------------------\n");
            final byte[] bytes11 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
            final byte[] bytes12 = M3BlueCmd.printTwoData("下单时间：", data.getPayTime() + "\n");
            final byte[] bytes13 = M3BlueCmd.setAlign(0);// 打印左对齐
            final byte[] bytes14 = M3BlueCmd.printTwoData("地址:", data.getAddress() + "\n");
            final byte[] bytes15 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes16 = M3BlueCmd.printTwoData("姓名:", getStartUserName(data) + "\n" + (TextUtils.isEmpty(data.getUserContent()) ? "" : data.getUserContent() + "\n"));
            final byte[] bytes17 = M3BlueCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n");

            final byte[] bytes18 = M3BlueCmd.printLine(1);
            final byte[] bytes19 = M3BlueCmd.setTextSize(0);
            final byte[] bytes20 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes21 = M3BlueCmd.printLine(1);
            final byte[] bytes22 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes23 = M3BlueCmd.printLine(1);
            final byte[] bytes24 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10,
                    bytes11, bytes12, bytes13, bytes14, bytes15, bytes16, bytes17, bytes18, bytes19, bytes20, bytes21, bytes22, bytes23, bytes24);
            printText(bytesArray);
        }
    }

    /**
     * Masks a phone number by keeping the first 3 characters and everything from index 7 on. For
     * example, "13812345678" becomes "138****5678". A null, empty or shorter number has nothing to
     * mask and prints as it is (null as empty).
     */
    public String getPhone(String phone) {
        // Exactly 7 characters is already long enough to mask. For example, "1234567" becomes
        // "123****" because substring(7) is empty.
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //打印厨房联
    private void printKitchenTicket(Object data) {
        // Kitchen slip. A TangFoodBean uses one layout labelled by mold 15 or 16; a
        // TakeoutFoodBean uses one of three layouts chosen by mold 25, 17 or another mold.
        if (data == null) {
            return;
        }
        if (data instanceof TangFoodBean) {
            TangFoodBean bean = (TangFoodBean) data;
            // A dine-in mold other than 15 or 16 leaves the label empty, and the header then shows
            // only the serial number between the stars.
            String typeString = "";
            if (bean.getMold() == 15) {
                typeString = "堂食";
            } else if (bean.getMold() == 16) {
                typeString = "外带";
            }
            byte[] gooodsArray = new byte[0];
            final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
            final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes3 = M3BlueCmd.setTextSize(0);
            // The serial number and the order-type label sit together between two runs of stars,
            // for example "**********#12堂食***********".
            final byte[] bytes4 = M3BlueCmd.printText("**********#" + bean.getSerialNum() + typeString + "***********\n");
            final byte[] bytes5 = M3BlueCmd.printText("桌号   " + bean.getBoardNum() + "\n");
            final byte[] bytes6 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes7 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
            final byte[] bytes8 = M3BlueCmd.printTwoData("下单时间：", bean.getCreatetime() + "\n");
            final byte[] bytes9 = M3BlueCmd.printText("————————————————" + "\n");
            final byte[] bytes10 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
            final byte[] bytes11 = M3BlueCmd.setTextSize(1);
            final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11);

            if (bean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                    gooodsArray = this.prinGoods(gooodsArray, goods);
                }
            }
            final byte[] bytes18 = M3BlueCmd.printTwoData("总数量", bean.getTotalNumber() + "\n");
            final byte[] bytes19 = M3BlueCmd.setTextSize(0);
            final byte[] bytes20 = M3BlueCmd.printText("————————————————" + "\n");

            final byte[] bytes24 = M3BlueCmd.setAlign(0);// 打印居左
            final byte[] bytes25 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");//订单备注
            final byte[] bytes30 = M3BlueCmd.setAlign(1);// 打印居中
            final byte[] bytes31 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
            final byte[] bytes32 = M3BlueCmd.printLine(1);
            final byte[] bytes33 = M3BlueCmd.printLine(1);
            final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes18, bytes19, bytes20, bytes24,
                    bytes25, bytes30, bytes31, bytes32, bytes33);
            printText(bytesArray);
        } else {
            // Dispatch sends only takeout molds 17, 18, 19 and 25 here, and this cast relies on
            // that.
            TakeoutFoodBean bean = (TakeoutFoodBean) data;
            // Pickup kitchen slip: the booking time is printed with "自取" in place of the order
            // time.
            if (bean.getMold() == 25) {//外卖自取单
                byte[] gooodsArray = new byte[0];
                final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
                final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes3 = M3BlueCmd.setTextSize(0);
                final byte[] bytes4 = M3BlueCmd.printText("**********#" + bean.getSerialNum() + "外卖***********\n");
                final byte[] bytes5 = M3BlueCmd.printText(bean.getBookingTime() + "自取\n");
                final byte[] bytes6 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes7 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
                final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes9 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
                final byte[] bytes10 = M3BlueCmd.setTextSize(1);
                final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10);

                if (bean.getGoodsList().size() > 0) {
                    for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                        gooodsArray = this.prinGoods(gooodsArray, goods);
                    }
                }
                final byte[] bytes17 = M3BlueCmd.printTwoData("总数量", bean.getTotalNum() + "\n");
                final byte[] bytes18 = M3BlueCmd.setTextSize(0);
                final byte[] bytes19 = M3BlueCmd.printText("————————————————" + "\n");

                final byte[] bytes23 = M3BlueCmd.setAlign(0);// 打印居左
                final byte[] bytes24 = M3BlueCmd.printText("地址：" + bean.getAddress() + "\n");
                final byte[] bytes25 = M3BlueCmd.printText("姓名：" + getStartUserName(bean) + "\n" + (TextUtils.isEmpty(bean.getUserContent()) ? "" : bean.getUserContent() + "\n"));
                final byte[] bytes26 = M3BlueCmd.printText("电话：" + getPhone(bean.getUserMobile()) + "\n");


                final byte[] bytes27 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");
                final byte[] bytes28 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes29 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
                final byte[] bytes30 = M3BlueCmd.printLine(1);
                final byte[] bytes31 = M3BlueCmd.printLine(1);
                final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes17, bytes18, bytes19, bytes23,
                        bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31);
                printText(bytesArray);
            } else if (bean.getMold() == 17) {
                byte[] gooodsArray = new byte[0];
                final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
                final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes3 = M3BlueCmd.setTextSize(0);
                final byte[] bytes4 = M3BlueCmd.printText("**********#" + bean.getSerialNum() + "外卖***********\n");
                final byte[] bytes5 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes6 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
                final byte[] bytes7 = M3BlueCmd.printTwoData("下单时间：", bean.getPayTime() + "\n");
                final byte[] bytes8 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes9 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
                final byte[] bytes10 = M3BlueCmd.setTextSize(1);
                final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10);

                if (bean.getGoodsList().size() > 0) {
                    for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                        gooodsArray = this.prinGoods(gooodsArray, goods);
                    }
                }
                final byte[] bytes17 = M3BlueCmd.printTwoData("总数量", bean.getTotalNum() + "\n");
                final byte[] bytes18 = M3BlueCmd.setTextSize(0);
                final byte[] bytes19 = M3BlueCmd.printText("————————————————" + "\n");

                final byte[] bytes23 = M3BlueCmd.setAlign(0);// 打印居左
                final byte[] bytes24 = M3BlueCmd.printText("地址：" + bean.getAddress() + "\n");
                final byte[] bytes25 = M3BlueCmd.printText("姓名：" + getStartUserName(bean) + "\n" + (TextUtils.isEmpty(bean.getUserContent()) ? "" : bean.getUserContent() + "\n"));
                final byte[] bytes26 = M3BlueCmd.printText("电话：" + getPhone(bean.getUserMobile()) + "\n");


                final byte[] bytes27 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");
                final byte[] bytes28 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes29 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
                final byte[] bytes30 = M3BlueCmd.printLine(1);
                final byte[] bytes31 = M3BlueCmd.printLine(1);
                final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes17, bytes18, bytes19, bytes23,
                        bytes24, bytes25, bytes26, bytes27, bytes28, bytes29, bytes30, bytes31);
                printText(bytesArray);
            } else {
                byte[] gooodsArray = new byte[0];
                final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
                final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes3 = M3BlueCmd.setTextSize(0);
                final byte[] bytes4 = M3BlueCmd.printText("**********#" + bean.getSerialNum() + "外卖***********\n");
                // The ternary binds looser than +, so mold 19 prints the address-change text with
                // no line break. Any other mold prints "预计<time>送达" followed by a line break.
                final byte[] bytes5 = M3BlueCmd.printText(bean.getMold() == 19 ? "用户地址发生变更" : "预计" + bean.getBookingTime() + "送达" + "\n");
                final byte[] bytes6 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes7 = M3BlueCmd.printTwoData("订单号:", bean.getOrderId() + "\n");
                final byte[] bytes8 = M3BlueCmd.printTwoData("下单时间：", bean.getPayTime() + "\n");
                final byte[] bytes9 = M3BlueCmd.printText("————————————————" + "\n");
                final byte[] bytes10 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
                final byte[] bytes11 = M3BlueCmd.setTextSize(1);
                final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11);

                if (bean.getGoodsList().size() > 0) {
                    for (CmrepastTicketBeanGoods goods : bean.getGoodsList()) {
                        gooodsArray = this.prinGoods(gooodsArray, goods);
                    }
                }
                final byte[] bytes19 = M3BlueCmd.printTwoData("总数量", bean.getTotalNum() + "\n");
                final byte[] bytes20 = M3BlueCmd.setTextSize(0);
                final byte[] bytes21 = M3BlueCmd.printText("————————————————" + "\n");

                final byte[] bytes25 = M3BlueCmd.setAlign(0);// 打印居左
                final byte[] bytes26 = M3BlueCmd.printText("地址：" + bean.getAddress() + "\n");
                final byte[] bytes27 = M3BlueCmd.printText("姓名：" + getStartUserName(bean) + "\n" + (TextUtils.isEmpty(bean.getUserContent()) ? "" : bean.getUserContent() + "\n"));
                final byte[] bytes28 = M3BlueCmd.printText("电话：" + getPhone(bean.getUserMobile()) + "\n");


                final byte[] bytes29 = M3BlueCmd.printText(TextUtils.isEmpty(bean.getRemark()) ? "\n" : "备注：" + bean.getRemark() + "\n");
                final byte[] bytes30 = M3BlueCmd.setAlign(1);// 打印居中
                final byte[] bytes31 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
                final byte[] bytes32 = M3BlueCmd.printLine(1);
                final byte[] bytes33 = M3BlueCmd.printLine(1);
                final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes19, bytes20, bytes21, bytes25,
                        bytes26, bytes27, bytes28, bytes29, bytes30, bytes31, bytes32, bytes33);
                printText(bytesArray);
            }
        }
    }

    /**
     * Masks the customer's name to its first character followed by "**". For example, a
     * two-character name becomes its first character plus "**". An empty or null name gives "",
     * and the non-null return lets callers concatenate without a null check.
     */
    @NotNull
    private String getStartUserName(TakeoutFoodBean bean) {
        if (!TextUtils.isEmpty(bean.getUserName())) {
            // substring(0, 1) keeps one UTF-16 unit, which is safe here because the isEmpty test
            // guarantees at least one character.
            return bean.getUserName().substring(0, 1) + "**";
        }
        return "";
    }

    //打印厨房联加退菜单
    private void printKitchenAddRetreatTicket(TangFoodBean data) {
        // Kitchen slip for added dishes (21) and for removed dishes (any other mold; dispatch
        // sends 20).
        if (data == null) {
            return;
        }
        byte[] gooodsArray = new byte[0];
        final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
        final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        // Any mold other than 21 is titled as a removed-dish slip.
        final byte[] bytes4 = M3BlueCmd.printText("——" + (data.getMold() == 21 ? "加菜单" : "退菜单") + "——\n");
        final byte[] bytes5 = M3BlueCmd.printText("桌号   " + data.getBoardNum() + "\n");
        final byte[] bytes6 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes7 = M3BlueCmd.printTwoData("订单号:", data.getOrderId() + "\n");
        final byte[] bytes8 = M3BlueCmd.printTwoData(data.getMold() == 21 ? "加菜时间：" : "退菜时间：", data.getFinishtime() + "\n");
        // The operator name comes from getAccountName, while printRefundAfterMealTicket reads
        // getEmployeeName for the same label.
        final byte[] bytes9 = M3BlueCmd.printTwoData("操作员", data.getAccountName() + "\n");
        final byte[] bytes10 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes11 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
        final byte[] bytes12 = M3BlueCmd.setTextSize(1);
        final byte[] ticketTop = ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7,
                bytes8, bytes9, bytes10, bytes11, bytes12);

        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                gooodsArray = this.prinGoods(gooodsArray, goods);
            }
        }
        final byte[] bytes22 = M3BlueCmd.printTwoData("总数量", data.getTotalNumber() + "\n");
        final byte[] bytes23 = M3BlueCmd.setTextSize(0);
        final byte[] bytes24 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes25 = M3BlueCmd.setAlign(0);// 打印居左
        // The seller's cancel reason is printed for both add and removal slips, with no line break
        // of its own; the printLine below ends the line.
        final byte[] bytes26 = M3BlueCmd.printText("原因：" + data.getSellerCancelReason());// 退款原因

        final byte[] bytes27 = M3BlueCmd.printLine(1);
        final byte[] bytes38 = M3BlueCmd.setAlign(1);// 打印居中
        final byte[] bytes39 = M3BlueCmd.printText("本次服务由超盟U品提供\n");
        final byte[] bytes40 = M3BlueCmd.printLine(1);
        final byte[] bytes41 = M3BlueCmd.printLine(1);
        final byte[] bytesArray = ESCPrintManager.byteMergerAll(ticketTop, gooodsArray, bytes22, bytes23, bytes24, bytes25, bytes26,
                bytes27, bytes38, bytes39, bytes40, bytes41);
        printText(bytesArray);
    }


    /**
     * Builds the shared header for dine-in molds 1, 2 and 3: serial number, shop, ticket title,
     * table, order id, a mold-dependent time line and the operator. It ends with the goods heading
     * row and a switch to text size 1 so that item rows print large.
     */
    private byte[] commonTicketTop(TangFoodBean data) {
        String typeString = "";
        String minTypeString = "";
        String requestTime = "";
        // Mold 1 shows the create time labelled as order time; molds 2 and 3 show the finish time
        // labelled as checkout time. Any other mold leaves all three strings empty, so the time
        // line prints just "：" and nothing.
        if (data.getMold() == 1) {
            typeString = "堂食下单小票";
            minTypeString = "下单时间";
            requestTime = data.getCreatetime();
        } else if (data.getMold() == 2) {
            typeString = "堂食结账单";
            minTypeString = "结账时间";
            requestTime = data.getFinishtime();
        } else if (data.getMold() == 3) {
            typeString = "外带结账单";
            minTypeString = "结账时间";
            requestTime = data.getFinishtime();
        }
        final byte[] bytes = M3BlueCmd.initPrinter();//打印开始
        final byte[] bytes2 = M3BlueCmd.setAlign(1);// 打印居中
        final byte[] bytes3 = M3BlueCmd.setTextSize(0);
        final byte[] bytes4 = M3BlueCmd.printTwoData("#" + data.getSerialNum(), "超盟U品\n");
        final byte[] bytes5 = M3BlueCmd.printText("---" + data.getShopName() + "---\n");
        final byte[] bytes6 = M3BlueCmd.printText("---" + typeString + "---\n");
        final byte[] bytes7 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes8 = M3BlueCmd.printText("---桌号" + data.getBoardNum() + "---\n");
        final byte[] bytes9 = M3BlueCmd.printText("————————————————" + "\n");

        final byte[] bytes10 = M3BlueCmd.printTwoData("订单号：", data.getOrderId() + "\n");
        final byte[] bytes11 = M3BlueCmd.printTwoData(minTypeString + "：", requestTime + "\n");
        final byte[] bytes12 = M3BlueCmd.printTwoData("操作员：", data.getAccountName() + "\n");
        final byte[] bytes13 = M3BlueCmd.printText("————————————————" + "\n");
        final byte[] bytes14 = M3BlueCmd.printThreeData("商品", "数量", "小计\n");
        final byte[] bytes15 = M3BlueCmd.setTextSize(1);
        return ESCPrintManager.byteMergerAll(bytes, bytes2, bytes3, bytes4, bytes5, bytes6, bytes7, bytes8, bytes9, bytes10, bytes11, bytes12, bytes13, bytes14, bytes15);

    }

    /**
     * Concatenates the given arrays in argument order into one new array. For example, {1,2}, {}
     * and {3} give {1,2,3} with length 3, and no arguments give a zero-length array. A null
     * element throws NullPointerException in the first loop.
     */
    private static byte[] byteMergerAll(byte[]... values) {
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            // The first pass sums the lengths so that the result is allocated once at its exact
            // size.
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            // countLength is the write offset; after each copy it moves past the bytes just
            // copied.
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }


    /**
     * Builds a table QR label with the gprinter LabelCommand builder instead of M3BlueCmd: the QR
     * code of the table's url, the board id, the table number with "桌" and the shop name, followed
     * by print and cash-drawer commands. The result goes through the same printText path, so it
     * also joins the one-at-a-time queue.
     */
    private void printOrderInfo(TableInfoBean orderData) {
        if (orderData == null) {
            return;
        }
        Vector<Byte> datas; //存放指令容器
        LabelCommand tsc = new LabelCommand();
        tsc.addSize(50, 40); //设置标签尺寸，按照实际尺寸设置
        tsc.addGap(2); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);//设置打印方向
        // Asks the printer to report its status after the job; nothing here reads a reply.
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
        tsc.addReference(0, 0); //设置原点坐标
        tsc.addTear(EscCommand.ENABLE.ON);//撕纸模式开启
        // Clears the image buffer, so the QR code and the text below are drawn on a blank label.
        tsc.addCls();
        // QR code at x 35, y 25, error-correction level Q, cell width 7, not rotated.
        tsc.addQRCode(35, 25, LabelCommand.EEC.LEVEL_Q, 7, LabelCommand.ROTATION.ROTATION_0, orderData.url);
        tsc.addText(250, 50, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, orderData.board_sn_id);
        // The table number is drawn with both multipliers at 2, which makes it the largest text on
        // the label.
        tsc.addText(250, 155, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_2, orderData.board_num + "桌");
        tsc.addText(35, 250, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_2, orderData.shop_name);
        tsc.addPrint(1, 1);
        // Appends the library's cash-drawer command for pin F5 with both timing values at 255.
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // The builder's command vector holds boxed Bytes; ByteTo_byte unboxes them into the array
        // that is sent.
        datas = tsc.getCommand(); //获取指令
        byte[] bytes = ByteTo_byte(datas);
        // Encoding and then decoding with the same Base64 flags gives back the same bytes, so
        // decode_datas holds exactly the label command.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);

        byte[] decode_datas = Base64.decode(str, Base64.DEFAULT);

        printText(decode_datas);
    }


    /**
     * Copies each boxed Byte into a new primitive array of the same length, keeping the order. A
     * null element throws NullPointerException on unboxing.
     */
    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        int len = vector.size();
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            data[i] = vector.get(i).byteValue();
        }
        return data;
    }


    /**
     * Sends one complete ticket to the application's current BLE device. The job's completion is
     * signalled only through the callbacks below, which is what keeps the queue moving.
     */
    public void printText(byte[] b) {
        BleDevice device = WXApplication.getInstance().bleDevice;
        try {
            // BleManager may send the array in several packets; the success callback runs once per
            // packet, with the packet index and the packet count.
            BleManager.getInstance().write(device, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE, b, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                    if (current == total) {
                        // Only the last packet (current equal to total) counts as the end of the
                        // job.
                        isPrinting = false;
                        // Waits one second on the callback's thread before the next job is taken,
                        // which spaces out consecutive tickets.
                        SystemClock.sleep(1000);
                        startPrintOrderInfo();
                    }
                }

                // A failed write drops the current ticket and moves on to the next queued one.
                @Override
                public void onWriteFailure(BleException exception) {
                    // 发送数据到设备失败
                    Log.e("Fq", exception.toString());
                    // The flag is cleared before the next job is pulled, because
                    // startPrintOrderInfo returns at once while it is set.
                    isPrinting = false;
                    startPrintOrderInfo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
