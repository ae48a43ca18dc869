package com.cyvilor.weex.extend.module;

import static com.cyvilor.weex.extend.module.PlayedBlePrinter.GBK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.print.BluetoothManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** On a SUNMI device the built-in printer is reached over a classic RFCOMM socket through PrintManager. */
@RunWith(RobolectricTestRunner.class)
public class SunmiInnerPrinterTest {
    private static final String CHECKOUT = "{\"mold\":2,\"printNumber\":1,\"serial_num\":\"21\",\"shop_name\":\"总店\","
            + "\"board_num\":\"B2\",\"order_id\":\"D2002\",\"goods_list\":[{\"goods_name\":\"酸辣粉\",\"goods_number\":\"2\","
            + "\"total_price\":\"24\"}],\"pay_amount\":\"24\"}";

    @Test
    public void connectPrintDisconnect() throws Exception {
        ShadowBuild.setManufacturer("SUNMI");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice inner = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(inner).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING)));
        shadowOf(adapter).setBondedDevices(Collections.singleton(inner));
        WeexPage page = WeexPage.start();

        WeexPage.Callback link = new WeexPage.Callback();
        page.call("BluetoothPrinterModule", "connectDefaultEquipment", link);
        page.call("BluetoothPrinterModule", "isConnectDefault", link);
        assertEquals("1", link.results.get(0));
        assertEquals("1", link.results.get(1));

        ShadowBluetoothSocket socket = Shadow.extract(BluetoothManager.getInstance().getCurBluetoothSocket());
        InputStream printer = socket.getOutputStreamSink();
        // takeout mold 25 has no slip here and holds nothing up; 21 is a kitchen add-dish slip
        page.call("BluetoothPrinterModule", "bluetoothPrinte", CHECKOUT.replace("\"mold\":2", "\"mold\":25"));
        page.call("BluetoothPrinterModule", "bluetoothPrinte", CHECKOUT.replace("\"mold\":2", "\"mold\":21"));
        page.call("BluetoothPrinterModule", "bluetoothPrinte", CHECKOUT);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        String footer = "本次服务由示例商城提供\n\n\n\n\n";
        byte[] buffer = new byte[1024];
        for (int i = 0; i < 500 && !new String(received.toByteArray(), GBK).matches("(?s).*---桌号B2---.*" + footer); i++) {
            if (printer.available() > 0) {
                received.write(buffer, 0, printer.read(buffer));
            } else {
                Thread.sleep(10);
            }
        }
        String text = new String(received.toByteArray(), GBK);
        assertTrue(text.startsWith("\u001b@\u001b2\u001b!\u0000\u001ba\u0001"));
        assertTrue(text.contains("酸辣粉"));
        assertTrue(text.contains("---桌号B2---"));
        assertTrue(text.contains("——加菜单——\n桌号   B2\n"));
        assertTrue(text.endsWith(footer));

        page.call("BluetoothPrinterModule", "disConnectDefaultEquipment", link);
        page.call("BluetoothPrinterModule", "isConnectDefault", link);
        assertEquals("1", link.results.get(2));
        assertEquals("0", link.results.get(3));
    }
}
