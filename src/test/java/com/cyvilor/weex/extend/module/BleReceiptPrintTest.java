package com.cyvilor.weex.extend.module;

import static com.cyvilor.weex.extend.module.PlayedBlePrinter.GBK;
import static com.cyvilor.weex.extend.module.PlayedBlePrinter.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.bean.PaymentHandoverBean;
import com.cyvilor.weex.utils.ESCPrintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Receipts from the page reach the BLE printer's characteristic as ESC/POS with GBK text. */
@RunWith(RobolectricTestRunner.class)
public class BleReceiptPrintTest {
    private static final byte[] INIT = {0x1B, 0x40};
    private static final String DINE_IN = "{\"mold\":1,\"printNumber\":2,\"serial_num\":\"18\",\"shop_name\":\"总店\","
            + "\"board_num\":\"A3\",\"order_id\":\"D1001\",\"goods_list\":[{\"goods_name\":\"宫保鸡丁\",\"goods_number\":\"1\","
            + "\"total_price\":\"28\"}],\"remark\":\"少辣\"}";
    private static final String TAKEOUT = "{\"mold\":4,\"printNumber\":1,\"serial_num\":7,\"shop_name\":\"总店\","
            + "\"address\":\"人民路1号\",\"user_mobile\":\"13800138000\",\"goods_list\":[{\"goods_name\":\"炒饭\","
            + "\"goods_number\":\"2\",\"total_price\":\"30\"}]}";
    // mold 0 is neither a dine-in nor a takeout mold: the ticket goes by its project
    private static final String RETAIL = "{\"mold\":0,\"project\":\"retail\",\"printNumber\":1,\"shop_name\":\"一号店\","
            + "\"order_id\":\"2024000188\",\"goods_list\":[{\"goodsName\":\"矿泉水\",\"num\":2,\"sellingPrice\":2,"
            + "\"receivablePrice\":4}],\"youhui_type\":1,\"youhui_price\":\"1\",\"pay_price\":\"3\"}";
    private static final String HANDOVER = "{\"mold\":0,\"project\":\"retail_handover\",\"shop_name\":\"一号店\","
            + "\"cashier_name\":\"小王\",\"wx_price\":\"120\",\"sale_price\":\"300\",\"sale_number\":\"12\"}";

    @Test
    public void ticketsReachTheCharacteristic() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PlayedBlePrinter printer = new PlayedBlePrinter("00:1B:10:00:01:01", "GP-58MB");
        WeexPage page = WeexPage.start();

        // no printer connected: the ticket is dropped, not kept for later
        page.call("BluetoothPrinterModule", "bluetoothPrinte", HANDOVER);

        page.call("BluetoothPrinterModule", "connectPeripheral", printer.mac, new WeexPage.Callback());
        printer.acceptConnection();
        // a job of a type no branch prints must not hold up the queue
        ESCPrintManager.getInstance().queueOrderData(new Object());
        for (String ticket : new String[]{DINE_IN, TAKEOUT, RETAIL, HANDOVER}) {
            page.call("BluetoothPrinterModule", "bluetoothPrinte", ticket);
        }
        WeexPage.await(() -> count(printer.received(), INIT) == 5 && printer.text().contains("合计笔数"));

        byte[] bytes = printer.received();
        String text = printer.text();
        assertEquals(5, count(bytes, INIT));
        assertEquals(2, count(bytes, "---堂食下单小票---".getBytes(GBK)));
        assertTrue(text.contains("---桌号A3---"));
        assertTrue(text.contains("宫保鸡丁"));
        assertEquals(1, count(bytes, "---外卖客户单---".getBytes(GBK)));
        assertTrue(text.contains("138****8000"));
        assertTrue(text.contains("单号:2024000188"));
        assertEquals(1, count(bytes, barCode("2024000188")));
        assertEquals(1, count(bytes, "支付交接单".getBytes(GBK)));
        assertTrue(text.contains("小王"));
        assertFalse(printer.packets.stream().anyMatch(p -> p.length > 20));
        assertTrue(bytes.length > 20 * 20);
        // size 1 scales the height only (GS ! 0x01), so size-1 goods rows keep the 32 bytes of a 58 mm line
        assertEquals(0, count(bytes, new byte[]{0x1D, 0x21, 0x11}));
        for (String row : new String[]{"宫保鸡丁", "炒饭", "总数量"}) {
            int at = indexOf(bytes, row.getBytes(GBK));
            assertEquals(row, 1, textSizeAt(bytes, at));
            assertTrue(row, indexOf(bytes, new byte[]{'\n'}, at) - at <= 32);
        }
        for (String row : new String[]{"---桌号A3---", "配送费"}) {
            assertEquals(row, 0, textSizeAt(bytes, indexOf(bytes, row.getBytes(GBK))));
        }

        // the printer goes away before a queued ticket is written: once it is back, the queue
        // prints again, here a takeout with no mobile
        ESCPrintManager.getInstance().queueOrderData(new PaymentHandoverBean());
        printer.dropConnection();
        WeexPage.await(() -> !ShadowLog.getLogsForTag("Fq").isEmpty());
        page.call("BluetoothPrinterModule", "connectPeripheral", printer.mac, new WeexPage.Callback());
        printer.acceptConnection();
        page.call("BluetoothPrinterModule", "bluetoothPrinte", TAKEOUT.replace("13800138000", ""));
        WeexPage.await(() -> count(printer.received(), "---外卖客户单---".getBytes(GBK)) == 2);
    }

    private static int indexOf(byte[] bytes, byte[] needle) {
        return indexOf(bytes, needle, 0);
    }

    private static int indexOf(byte[] bytes, byte[] needle, int from) {
        for (int i = from; i + needle.length <= bytes.length; i++) {
            if (count(Arrays.copyOfRange(bytes, i, i + needle.length), needle) == 1) {
                return i;
            }
        }
        return -1;
    }

    /** n of the last GS ! n before the given position */
    private static int textSizeAt(byte[] bytes, int at) {
        for (int i = at - 3; i >= 0; i--) {
            if (bytes[i] == 0x1D && bytes[i + 1] == 0x21) {
                return bytes[i + 2];
            }
        }
        return -1;
    }

    /** GS k m n d1..dn with the ITF symbology M3BlueCmd asks for */
    private static byte[] barCode(String digits) {
        byte[] d = digits.getBytes(GBK);
        byte[] cmd = new byte[4 + d.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x6B;
        cmd[2] = 70;
        cmd[3] = (byte) d.length;
        System.arraycopy(d, 0, cmd, 4, d.length);
        return cmd;
    }
}
