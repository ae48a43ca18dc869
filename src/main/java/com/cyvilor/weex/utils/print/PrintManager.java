/*
 * Turns queued order beans into printed tickets by sending format commands and text lines through
 * PrintCmd, one order at a time. queueOrderData appends an order to a shared FIFO list and submits
 * a task to a single-thread executor. Each task takes the head of the list under the instance
 * lock, sets isPrinting, and picks a ticket layout from the bean's class and its mold code. Each
 * layout resets the printer, writes a header, goods rows, totals and contact or note lines, and
 * normally ends by calling prinBottom, which writes the footer and clears isPrinting. All printing
 * runs on the one executor thread, so tickets from this class print in queue order and never
 * interleave.
 */
package com.cyvilor.weex.utils.print;

import android.text.TextUtils;

import com.cyvilor.weex.bean.CmrepastTicketBeanGoods;
import com.cyvilor.weex.bean.TakeoutFoodBean;
import com.cyvilor.weex.bean.TangFoodBean;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintManager {

    /**
     * The single shared instance, created lazily by getInstance; the constructor is private, so
     * getInstance is the only way to obtain it.
     */
    private static PrintManager sInstance;
    /**
     * FIFO of pending orders. Only TangFoodBean and TakeoutFoodBean produce output; any other
     * non-null object is accepted, removed and prints nothing. Every read and write happens inside
     * synchronized(this), because the threads calling queueOrderData and the executor thread both
     * touch it.
     */
    private LinkedList mOrderList;
    /**
     * Single-thread executor, so the print tasks run strictly one after another, in the order they
     * were submitted, on one worker thread.
     */
    private ExecutorService mThreadPool;
    /**
     * 是否在打印
     */
    private boolean isPrinting;

    /**
     * Builds the empty queue and the worker executor. The field is private and nothing in the
     * class shuts the executor down, so its thread serves this singleton for as long as the
     * singleton exists.
     */
    private PrintManager() {
        mOrderList = new LinkedList();
        mThreadPool = Executors.newSingleThreadExecutor();
    }

    public static PrintManager getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock keeps two first callers from each building an instance.
        if (sInstance == null) {
            synchronized (PrintManager.class) {
                if (sInstance == null) {
                    sInstance = new PrintManager();
                }
            }
        }
        return sInstance;
    }

    public void queueOrderData(Object data) {
        // A null order, or an order arriving while PrintCmd has no output stream, is dropped
        // silently rather than queued, and the caller gets no signal either way. The stream is
        // checked only here, at queue time.
        if (data == null || PrintCmd.getOutputStream() == null) return;
        // The add uses the same lock that startPrintOrderInfo takes to remove, so two threads
        // never change the list at once.
        synchronized (this) {
            mOrderList.add(data);
        }
        // One task is submitted per queued order. A task prints whatever is at the head of the
        // list, which need not be the order this call added, because the catch in
        // startPrintOrderInfo can take the next order early. A task that then finds the list empty
        // simply returns.
        mThreadPool.execute(() -> startPrintOrderInfo());
    }

    private void startPrintOrderInfo() {
        Object data;
        // The emptiness and flag check, the setting of the flag and the removal of the head all
        // happen in one locked block, so two tasks can never take the same order.
        synchronized (this) {
            if (mOrderList == null || mOrderList.isEmpty() || isPrinting) return;
            // This flag is cleared in prinBottom, after the dispatch below (for a mold or type no
            // branch takes) or in the catch below, so every later task gets past the guard above.
            isPrinting = true;
            // The order leaves the list before printing starts, so an order that fails partway is
            // not retried.
            data = mOrderList.removeFirst();
        }
        // Dispatch goes first by bean class, then by mold code. For example, a TangFoodBean with
        // mold 9 goes to printRefundAfterMealTicket, while a TakeoutFoodBean with mold 9 matches
        // no branch and prints nothing. Dine-in codes 15 and 16 and takeout codes 17 to 19 share
        // printKitchenTicket, which tells the two apart by class. Dine-in codes 5 and 6 and
        // takeout codes 7 and 11 share printRefundTicket in the same way.
        try {
            if (data instanceof TangFoodBean) {
                TangFoodBean tangFoodBean = (TangFoodBean) data;
                // 打印客户小票
                if (tangFoodBean.getMold() == 1) {
                    printCustomerOrdersSmallTicket(tangFoodBean);
                }
                // 打印结账单
                else if (tangFoodBean.getMold() == 2 || tangFoodBean.getMold() == 3) {
                    printCheckOutTicket(tangFoodBean);
                }
                // 打印退款单
                else if (tangFoodBean.getMold() == 5 || tangFoodBean.getMold() == 6) {
                    printRefundTicket(tangFoodBean);
                }
                // 打印已结账后退/加菜小票
                else if (tangFoodBean.getMold() == 8 || tangFoodBean.getMold() == 9 || tangFoodBean.getMold() == 10) {
                    printRefundAfterMealTicket(tangFoodBean);
                }
                // 打印堂食/外带厨房小票
                else if (tangFoodBean.getMold() == 15 || tangFoodBean.getMold() == 16) {
                    printKitchenTicket(tangFoodBean);
                }
                //打印已结账加菜/退菜厨房小票
                else if (tangFoodBean.getMold() == 20 || tangFoodBean.getMold() == 21) {
                    printKitchenAddRetreatTicket(tangFoodBean);
                }
            } else if (data instanceof TakeoutFoodBean) {
                TakeoutFoodBean takeoutFoodBean = (TakeoutFoodBean) data;
                // 打印结账小票
                if (takeoutFoodBean.getMold() == 4 || takeoutFoodBean.getMold() == 14) {
                    printCheckOutTakeOutTicket(takeoutFoodBean);
                }
                // 外卖退款小票
                else if (takeoutFoodBean.getMold() == 7 || takeoutFoodBean.getMold() == 11) {
                    printRefundTicket(takeoutFoodBean);
                }
                // 外卖预订单、自取订单、申请取消订单小票
                else if (takeoutFoodBean.getMold() == 12
                        || takeoutFoodBean.getMold() == 13
                        || takeoutFoodBean.getMold() == 22
                        || takeoutFoodBean.getMold() == 23) {
                    printTakeOutOwnTicket(takeoutFoodBean);
                }
                // 外卖厨房小票
                else if (takeoutFoodBean.getMold() == 17 ||
                        takeoutFoodBean.getMold() == 18 ||
                        takeoutFoodBean.getMold() == 19) {
                    printKitchenTicket(takeoutFoodBean);
                }
            }
            isPrinting = false;
        } catch (Exception e) {
            // Any exception thrown by a layout ends that ticket where it was, and the rest of it
            // is not printed. One example is a NullPointerException from a null goods list in the
            // getGoodsList().size() check.
            e.printStackTrace();
            isPrinting = false;
            // Clearing the flag before recursing lets the recursive call get past the guard and
            // print the next queued order on this same thread. Each further failing order nests
            // the recursion one call deeper.
            startPrintOrderInfo();
        }
    }

    /**
     * 打印客户小票
     */
    private void printCustomerOrdersSmallTicket(TangFoodBean data) {
        // Customer order ticket for dine-in mold 1. commonTicketTop writes the title, table, order
        // id, order time and operator, then this method adds goods, count, discount, total and
        // remark. The goods rows come out left-aligned because commonTicketTop switches alignment
        // as its last step.
        if (data == null) return;

        // Every layout begins with these same four commands (reset, default line spacing, normal
        // size, centered), so each ticket starts from the same printer state whatever the previous
        // ticket left set.
        PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
        PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
        PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        commonTicketTop(data);
        // An empty goods list prints no goods rows, only the surrounding lines.
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                prinTangFoodGoods(goods);
            }
        }
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("总数量", String.valueOf(data.getTotalNumber()) + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("优惠", String.valueOf(data.getDiscount()) + "\n"));
        // 合计 here is the pay amount after discount; this ticket shows no pre-discount total,
        // unlike the checkout ticket.
        PrintCmd.printText(PrintCmd.printTwoData("合计", "￥" + String.valueOf(data.getPayAmount()) + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText("备注" + "\n");
        PrintCmd.printText(data.getRemark() + "\n");
        // Dine-in tickets pass a null rider description, so the footer always prints the plain
        // service line.
        prinBottom(data.getTotalJifen(), null);
    }

    /**
     * 打印结账单
     */
    private void printCheckOutTicket(TangFoodBean data) {
        // Checkout ticket for molds 2 (dine-in) and 3 (take-away). commonTicketTop gives each its
        // own title and prints the finish time as the checkout time.
        if (data == null) return;
        PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
        PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
        PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        commonTicketTop(data);
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                prinTangFoodGoods(goods);
            }
        }
        PrintCmd.printText(PrintCmd.printTwoData("总数量", String.valueOf(data.getTotalNumber()) + "\n"));
        PrintCmd.printText("--------------------------------\n");
        // The amount block lists the consumption total, discount and payment. Below the separator
        // come cash received, change given, and the pay amount once more as the amount collected.
        PrintCmd.printText(PrintCmd.printTwoData("消费金额", "￥" + data.getTotalAmount() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("优惠", "￥" + String.valueOf(data.getDiscount()) + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("付款", "￥" + String.valueOf(data.getPayAmount()) + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("现金实收", "￥" + data.getCashAmount() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("找零", "￥" + data.getChangeBack() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("收款", "￥" + String.valueOf(data.getPayAmount()) + "\n"));
        // An empty or null remark prints a bare blank line in place of the labelled remark.
        if (TextUtils.isEmpty(data.getRemark())) {
            PrintCmd.printText("\n");
        } else {
            PrintCmd.printText("备注：" + data.getRemark() + "\n");
        }
        // General and special notes each get their own line here, while the refund and kitchen
        // tickets join them after one 备注 label.
        PrintCmd.printText(data.getNoteGeneral() + "\n");
        PrintCmd.printText(data.getNoteSpecial() + "\n");
        prinBottom(data.getTotalJifen(), null);
    }

    /**
     * 打印退款单
     */
    private void printRefundTicket(Object data) {
        // Refund ticket. It handles TakeoutFoodBean molds 7 (takeout refund) and 11 (partial
        // refund) and TangFoodBean molds 5 and 6. Any object that is not a TakeoutFoodBean is cast
        // to TangFoodBean; the dispatcher only passes those two types here.
        if (data == null) return;

        if (data instanceof TakeoutFoodBean) {
            TakeoutFoodBean takeoutFoodBean = (TakeoutFoodBean) data;
            // The title comes from the mold. Any other mold leaves it empty, and the title line
            // then prints as six dashes.
            String state = "";
            if (takeoutFoodBean.getMold() == 7) {
                state = "外卖订单退款";
            } else if (takeoutFoodBean.getMold() == 11) {
                state = "外卖/自取部分退款";
            }
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            PrintCmd.printText(PrintCmd.printTwoData("#" + takeoutFoodBean.getSerialNum(), "示例商城" + "\n"));
            PrintCmd.printText("---" + takeoutFoodBean.getShopName() + "---" + "\n");
            PrintCmd.printText("---" + state + "---" + "\n");
            PrintCmd.printText("--------------------------------\n");
            // The seller's cancel reason appears near the top, straight after the title.
            PrintCmd.printText("原因：" + takeoutFoodBean.getSellerCancelReason() + "\n");
            PrintCmd.printText("--------------------------------\n");
            // Left alignment is set before the goods table; prinBottom switches back to centered
            // for the footer.
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (takeoutFoodBean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : takeoutFoodBean.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            // Takeout beans give their item count through getTotalNum, dine-in beans through
            // getTotalNumber.
            PrintCmd.printText(PrintCmd.printTwoData("总数量", takeoutFoodBean.getTotalNum() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("配送费", takeoutFoodBean.getDeliveryCost() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("打包费", takeoutFoodBean.getPackingCharges() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", takeoutFoodBean.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", takeoutFoodBean.getPayTime() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("退款时间：", takeoutFoodBean.getUserCancelCreatetime() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("操作员", takeoutFoodBean.getAccountName() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("配送员", takeoutFoodBean.getRiderName() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            // The takeout refund amount comes from getRefundAmount, while the dine-in branch
            // prints getPayment as the refund.
            PrintCmd.printText(PrintCmd.printTwoData("退款", "￥" + takeoutFoodBean.getRefundAmount() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("备注：" + takeoutFoodBean.getNoteGeneral() + takeoutFoodBean.getNoteSpecial() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("地址：" + takeoutFoodBean.getAddress() + "\n");
            PrintCmd.printText("姓名：" + takeoutFoodBean.getUserName() + "\n");
            PrintCmd.printText("电话：" + takeoutFoodBean.getUserMobile() + "\n");
            // Takeout refunds pass the rider description, so the footer names the rider in
            // parentheses when it is set.
            prinBottom(takeoutFoodBean.getTotalJifen(), takeoutFoodBean.getRiderDesc());

        } else {
            TangFoodBean tangFoodBean = (TangFoodBean) data;
            String state = "";
            // Dine-in titles: mold 5 is a dine-in refund, mold 6 a take-away refund.
            if (tangFoodBean.getMold() == 5) {
                state = "堂食订单退款";
            } else if (tangFoodBean.getMold() == 6) {
                state = "外带订单退款";
            }
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            PrintCmd.printText(PrintCmd.printTwoData("#" + tangFoodBean.getSerialNum(), "示例商城" + "\n"));
            PrintCmd.printText("---" + tangFoodBean.getShopName() + "---" + "\n");
            PrintCmd.printText("---" + state + "---" + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("原因：" + tangFoodBean.getSellerCancelReason() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (tangFoodBean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : tangFoodBean.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量:", tangFoodBean.getTotalNumber() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", tangFoodBean.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", tangFoodBean.getCreatetime() + "\n"));
            // The bean's finish time is printed as the refund time.
            PrintCmd.printText(PrintCmd.printTwoData("退款时间：", tangFoodBean.getFinishtime() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("操作员", tangFoodBean.getEmployeeName() + "\n"));
            // Dine-in refunds show the table number where takeout refunds show the rider name.
            PrintCmd.printText(PrintCmd.printTwoData("桌号", tangFoodBean.getBoardNum() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("退款", "￥" + tangFoodBean.getPayment() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("备注：" + tangFoodBean.getNoteGeneral() + tangFoodBean.getNoteSpecial() + "\n");
            prinBottom(tangFoodBean.getTotalJifen(), null);
        }
    }

    /**
     * 打印已结账后退/加菜小票
     */
    private void printRefundAfterMealTicket(TangFoodBean data) {
        // Ticket for changes after checkout: mold 8 is removed dishes, 9 added dishes, 10 a
        // partial refund. The mold also chooses the time label and the closing line.
        if (data == null) return;
        String state = "";
        if (data.getMold() == 8) {
            state = "退菜单";
        } else if (data.getMold() == 9) {
            state = "加菜单";
        } else if (data.getMold() == 10) {
            state = "堂食/外带部分退款";
        }
        PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
        PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
        PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        PrintCmd.printText(PrintCmd.printTwoData("#" + data.getSerialNum(), "示例商城" + "\n"));
        PrintCmd.printText("---" + data.getShopName() + "---" + "\n");
        PrintCmd.printText("---" + state + "---" + "\n");
        PrintCmd.printText("--------------------------------\n");
        // The table number is printed as plain text with three spaces, not through printTwoData.
        PrintCmd.printText("桌号" + "   " + data.getBoardNum() + "\n");
        PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("下单时间：", data.getCreatetime() + "\n"));
        // Only mold 8 gets the removal time label; molds 9 and 10 both print the add time label.
        // The finish time is used either way.
        PrintCmd.printText(PrintCmd.printTwoData(
                data.getMold() == 8 ? "退菜时间：" : "加菜时间：",
                data.getFinishtime() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("操作员", data.getEmployeeName() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
        PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                prinGoods(goods);
            }
        }
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getTotalNumber() + "\n"));
        // The total is getTotalAmount with no currency sign.
        PrintCmd.printText(PrintCmd.printTwoData("总计", data.getTotalAmount() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        // Mold 10 closes with the seller's cancel reason; molds 8 and 9 close with the remark.
        PrintCmd.printText(data.getMold() == 10
                ? "原因：" + data.getSellerCancelReason()
                : "备注：" + data.getRemark() + "\n");
        prinBottom(data.getTotalJifen(), null);
    }

    private void commonTicketTop(TangFoodBean data) {
        // Shared header for molds 1, 2 and 3. Mold 1 is titled as an order ticket and shows the
        // create time; molds 2 and 3 are checkout tickets and show the finish time. Any other mold
        // leaves the title, label and time empty, so the time line shows just the colon.
        String state = "";
        String stateTime = "";
        String dataTime = "";
        if (data.getMold() == 1) {
            state = "堂食下单小票";
            stateTime = "下单时间";
            dataTime = data.getCreatetime();
        } else if (data.getMold() == 2) {
            state = "堂食结账单";
            stateTime = "结账时间";
            dataTime = data.getFinishtime();
        } else if (data.getMold() == 3) {
            state = "外带结账单";
            stateTime = "结账时间";
            dataTime = data.getFinishtime();
        }
        PrintCmd.printText(PrintCmd.printTwoData("#" + data.getSerialNum(), "示例商城" + "\n"));
        PrintCmd.printText("---" + data.getShopName() + "---" + "\n");
        PrintCmd.printText("---" + state + "---" + "\n");
        PrintCmd.printText("--------------------------------\n");
        // The table number is framed by dashes on its own centered line.
        PrintCmd.printText("---桌号" + data.getBoardNum() + "---" + "\n");
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("订单号：", data.getOrderId() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData(stateTime + "：", dataTime + "\n")); // 时间
        // The operator comes from getAccountName. The dine-in refund and after-checkout tickets
        // use getEmployeeName instead.
        PrintCmd.printText(PrintCmd.printTwoData("操作员：", data.getAccountName() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        // Prints the goods table heading, then switches to left alignment for the callers' goods
        // loops. Callers set centered alignment before calling, so the header lines above print
        // centered.
        PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计"));
        PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
    }

    /**
     * 打印外卖客户单
     */
    private void printCheckOutTakeOutTicket(TakeoutFoodBean data) {
        // Customer ticket for takeout molds 4 and 14. Mold 14 adds an address-changed notice under
        // the shop name and labels the address as new.
        if (data == null) return;
        PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
        PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
        PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        PrintCmd.printText(PrintCmd.printTwoData("#" + data.getSerialNum(), "示例商城" + "\n"));
        PrintCmd.printText("---" + data.getShopName() + "---" + "\n");
        if (data.getMold() == 14) {
            PrintCmd.printText("用户地址发生变更" + "\n");
        }
        PrintCmd.printText("---外卖客户单---" + "\n");
        // Left alignment starts before the remark here, so the remark, the goods and everything
        // after it print left-aligned.
        PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
        // An empty or null remark prints a blank line; otherwise the labelled remark is printed.
        PrintCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");
        PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                prinGoods(goods);
            }
        }
        PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getTotalNum() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("配送费", data.getDeliveryCost() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("打包费", data.getPackingCharges() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("下单时间：", data.getPayTime() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(data.getMold() == 14
                ? "新地址：" + data.getAddress() + "\n"
                : "地址：" + data.getAddress() + "\n");
        PrintCmd.printText(PrintCmd.printTwoData("姓名：", data.getUserName() + "\n"));
        // The phone number goes through getPhone, so its middle digits print masked. The virtual
        // number prints as the number, then 转, then the extension.
        PrintCmd.printText(PrintCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"));
        PrintCmd.printText("【若号码无法拨通，请打开APP-订单管理中查询最新号码】" + "\n");
        prinBottom(data.getTotalJifen(), data.getRiderDesc());
    }

    private void printKitchenTicket(Object data) {
        // Kitchen ticket. A dine-in bean (mold 15 or 16) gets a header with its serial number, a
        // dine-in or take-away label and its table number. Anything else is cast to
        // TakeoutFoodBean (molds 17 to 19) and gets the shop name, expected arrival time, address,
        // name and phone.
        if (data == null) return;
        if (data instanceof TangFoodBean) {
            TangFoodBean tangFoodBean = (TangFoodBean) data;
            String state = "";
            // A mold other than 15 or 16 leaves the label empty, so the header shows only the
            // serial number between the asterisk runs.
            if (tangFoodBean.getMold() == 15) {
                state = "堂食";
            } else if (tangFoodBean.getMold() == 16) {
                state = "外带";
            }
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            PrintCmd.printText("**********" + "#" + tangFoodBean.getSerialNum() + state + "***********" + "\n");
            PrintCmd.printText("桌号" + "   " + tangFoodBean.getBoardNum() + "\n");  // 桌号
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", tangFoodBean.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", tangFoodBean.getCreatetime() + "\n")); // 时间
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT);
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (tangFoodBean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : tangFoodBean.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量", tangFoodBean.getTotalNumber() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("备注：" + tangFoodBean.getNoteGeneral() + tangFoodBean.getNoteSpecial() + "\n");
            prinBottom(tangFoodBean.getTotalJifen(), null);

        } else {
            TakeoutFoodBean takeoutFoodBean = (TakeoutFoodBean) data;
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            // The takeout kitchen header puts the shop name after the # where the dine-in one puts
            // the serial number.
            PrintCmd.printText("**********" + "#" + takeoutFoodBean.getShopName() + "外卖" + "***********" + "\n");
            PrintCmd.printText("预计" + takeoutFoodBean.getArrivedTime() + "送达" + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", takeoutFoodBean.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", takeoutFoodBean.getPayTime() + "\n")); // 时间
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT);
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (takeoutFoodBean.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : takeoutFoodBean.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量", takeoutFoodBean.getTotalNum() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("地址：" + takeoutFoodBean.getAddress() + "\n");  // 地址
            PrintCmd.printText("姓名：" + takeoutFoodBean.getUserName() + "\n");  // 姓名
            // The phone is printed in full here; it does not go through getPhone.
            PrintCmd.printText("电话：" + takeoutFoodBean.getUserMobile() + "\n");  // 手机号
            PrintCmd.printText("备注：" + takeoutFoodBean.getNoteGeneral() + takeoutFoodBean.getNoteSpecial() + "\n");
            prinBottom(takeoutFoodBean.getTotalJifen(), takeoutFoodBean.getRiderDesc());
        }
    }

    /**
     * 打印已结账加菜/退菜厨房小票
     */
    private void printKitchenAddRetreatTicket(TangFoodBean data) {
        // Kitchen ticket for changes after checkout. Mold 21 prints as an add ticket with the add
        // time label; any other mold (20 from the dispatcher) prints as a removal ticket with the
        // removal time label.
        if (data == null) return;
        PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
        PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
        PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        PrintCmd.printText("——" + (data.getMold() == 21 ? "加菜单" : "退菜单") + "——" + "\n");
        PrintCmd.printText("桌号" + "   " + data.getBoardNum() + "\n");
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
        PrintCmd.printText(PrintCmd.printTwoData(data.getMold() == 21 ? "加菜时间：" : "退菜时间：", data.getFinishtime() + "\n")); // 时间
        PrintCmd.printText(PrintCmd.printTwoData("操作员", data.getAccountName() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT);
        PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
        if (data.getGoodsList().size() > 0) {
            for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                prinGoods(goods);
            }
        }
        // The count comes from getGoodsNum, not getTotalNumber as on the other dine-in tickets.
        PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getGoodsNum() + "\n"));
        PrintCmd.printText("--------------------------------\n");
        // Both add and removal tickets end with the seller's cancel reason.
        PrintCmd.printText("原因：" + data.getSellerCancelReason() + "\n");
        prinBottom(data.getTotalJifen(), null);
    }

    /**
     * 打印外卖预订单、自取订单及申请取消订单小票
     */
    private void printTakeOutOwnTicket(TakeoutFoodBean data) {
        // Each of the four mold branches builds a whole ticket and calls prinBottom itself. A mold
        // outside 12, 13, 22 and 23 prints nothing and returns, and startPrintOrderInfo then
        // clears the flag.
        if (data == null) return;

        if (data.getMold() == 12) { // 外卖预订单
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            // The pre-order mark is placed before the serial number in the header.
            PrintCmd.printText(PrintCmd.printTwoData("预  #" + data.getSerialNum(), "示例商城" + "\n"));
            PrintCmd.printText("---" + data.getShopName() + "---" + "\n");
            PrintCmd.printText("---外卖预订单---" + "\n");
            // Mold 12 shows getArrivedTime as the expected time, while molds 13 and 22 use
            // getBookingTime.
            PrintCmd.printText("预计" + data.getArrivedTime() + "送达" + "\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("备注：" + data.getRemark() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getTotalNum() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("配送费", data.getDeliveryCost() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("打包费", data.getPackingCharges() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", data.getPayTime() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            // In this branch the currency sign follows the amount; the other layouts put it in
            // front.
            PrintCmd.printText(PrintCmd.printTwoData("优惠", data.getDiscount() + "￥\n"));
            PrintCmd.printText(PrintCmd.printTwoData("付款", data.getPayAmount() + "￥\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("地址：" + data.getAddress() + "\n");  // 地址
            PrintCmd.printText("姓名：" + data.getUserName() + "\n");  // 姓名
            PrintCmd.printText(PrintCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n"));  // 手机号
            PrintCmd.printText(PrintCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"));
            prinBottom(data.getTotalJifen(), data.getRiderDesc());

        } else if (data.getMold() == 13) { // 预订单小票
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            // The mold 13 header puts the pre-order label and the serial number on one line, with
            // no shop name.
            PrintCmd.printText(PrintCmd.printTwoData("预订单", "#" + data.getSerialNum() + "外卖" + "\n"));
            PrintCmd.printText("预计" + data.getBookingTime() + "送达" + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", data.getPayTime() + "\n")); // 时间
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT);
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getTotalNum() + "\n"));

            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText("地址：" + data.getAddress() + "\n");  // 地址
            PrintCmd.printText("姓名：" + data.getUserName() + "\n");  // 姓名
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n"));  // 手机号
            PrintCmd.printText(PrintCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n"));
            prinBottom(data.getTotalJifen(), data.getRiderDesc());

        } else if (data.getMold() == 22) { // 自取订单
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            // The self-pickup ticket has no serial number, address or name; it shows the pickup
            // time, goods, masked phone, remark and amounts.
            PrintCmd.printText("自取订单" + "\n");
            PrintCmd.printText("自取时间" + data.getBookingTime() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("下单时间：", data.getPayTime() + "\n")); // 时间
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT);
            PrintCmd.printText(PrintCmd.printThreeData("商品", "数量", "小计" + "\n"));
            if (data.getGoodsList().size() > 0) {
                for (CmrepastTicketBeanGoods goods : data.getGoodsList()) {
                    prinGoods(goods);
                }
            }
            PrintCmd.printText(PrintCmd.printTwoData("总数量", data.getTotalNum() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n"));  // 电话
            PrintCmd.printText(PrintCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(TextUtils.isEmpty(data.getRemark()) ? "\n" : "备注：" + data.getRemark() + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("优惠", "￥" + data.getDiscount() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("付款", "￥" + data.getPayAmount() + "\n"));
            prinBottom(data.getTotalJifen(), data.getRiderDesc());

        } else if (data.getMold() == 23) { // 申请取消订单
            PrintCmd.selectCommand(PrintCmd.RESET); // 初始化打印机
            PrintCmd.selectCommand(PrintCmd.LINE_SPACING_DEFAULT); // 默认行间距
            PrintCmd.selectCommand(PrintCmd.NORMAL); // 重置为正常大小
            PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
            // In the cancel-request header the title comes before the shop name, the reverse of
            // the other takeout layouts.
            PrintCmd.printText(PrintCmd.printTwoData("#" + data.getSerialNum(), "示例商城" + "\n"));
            PrintCmd.printText("---申请取消订单---" + "\n");
            PrintCmd.printText("---" + data.getShopName() + "---" + "\n");
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.printText(PrintCmd.printTwoData("订单号:", data.getOrderId() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("地址:", data.getAddress() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("姓名:", data.getUserName() + "\n"));
            PrintCmd.printText(PrintCmd.printTwoData("电话：", getPhone(data.getUserMobile()) + "\n"));  // 电话
            PrintCmd.printText(PrintCmd.printTwoData("虚拟号码：", data.getVirtualMobile() + "转" + data.getExtendMobile() + "\n"));
            PrintCmd.printText("--------------------------------\n");
            PrintCmd.selectCommand(PrintCmd.ALIGN_LEFT); // 居左打印
            // This prints the user's cancel reason (getUserCancelReason); the refund tickets print
            // the seller's.
            PrintCmd.printText("原因：" + data.getUserCancelReason() + "\n");
            prinBottom(data.getTotalJifen(), data.getRiderDesc());
        }
    }

    private void prinBottom(String total_jifen, String rider_desc) {
        // Footer shared by every layout. For example, total_jifen "20" with a null rider_desc
        // prints the points line with 20 in it, then the plain service line. An empty or null
        // total_jifen drops the points line altogether.
        PrintCmd.selectCommand(PrintCmd.ALIGN_CENTER); // 居中打印
        PrintCmd.printText("\n");
        if (!TextUtils.isEmpty(total_jifen)) {
            PrintCmd.printText("点外卖，送积分！本次订单将获得" + total_jifen + "积分\n快速打开示例商城-兑吧兑换新颖商品吧！\n");
        }
        // With a rider description "X" the line reads 本次服务由示例商城提供（X）, with full-width parentheses.
        if (TextUtils.isEmpty(rider_desc)) {
            PrintCmd.printText("本次服务由示例商城提供" + "\n");
        } else {
            PrintCmd.printText("本次服务由示例商城提供（" + rider_desc + "）" + "\n");
        }
        // Four newlines advance the paper past the last text line before the next ticket starts.
        PrintCmd.printText("\n");
        PrintCmd.printText("\n");
        PrintCmd.printText("\n");
        PrintCmd.printText("\n");
        // This is the normal-path point where the next queued order is allowed to print.
        isPrinting = false;
    }

    /**
     * Writes one goods row: name, count with 份 appended (a count of 2 prints as 2份), and total
     * price. A second row with the property in parentheses follows only when the property is
     * non-empty. Every layout uses this row writer except the mold 1 to 3 dine-in tickets.
     */
    private void prinGoods(CmrepastTicketBeanGoods goods) {
        PrintCmd.printText(PrintCmd.printThreeData(goods.getGoodsName(), goods.getGoodsNumber() + "份",
                goods.getTotalPrice() + "\n")); // 商品
        if (!TextUtils.isEmpty(goods.getProperty())) {
            PrintCmd.printText(PrintCmd.printTwoData("(" + goods.getProperty() + ")", "\n"));
        }
    }

    /**
     * Writes the same rows as prinGoods; only the mold 1, 2 and 3 dine-in tickets call it.
     */
    private void prinTangFoodGoods(CmrepastTicketBeanGoods goods) {
        PrintCmd.printText(PrintCmd.printThreeData(goods.getGoodsName(), goods.getGoodsNumber() + "份",
                goods.getTotalPrice() + "\n")); // 商品
        if (!TextUtils.isEmpty(goods.getProperty())) {
            PrintCmd.printText(PrintCmd.printTwoData("(" + goods.getProperty() + ")", "\n"));
        }
    }

    /**
     * 号码中间4位显示为****
     */
    public String getPhone(String phone) {
        // Keeps the first 3 characters, masks the next 4 and keeps everything from index 7. For
        // example, "12345678901" becomes "123****8901". A null, empty or shorter number has nothing
        // to mask and prints as it is (null as empty).
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

}
