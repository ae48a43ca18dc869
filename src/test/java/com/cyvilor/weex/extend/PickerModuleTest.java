/*
 * Drives PickerModule from a page under Robolectric and checks what each picker hands back to the
 * page's callback. Each test calls showPickerView or showDatePicker with JSON options. It then
 * finds the picker as the last child of the activity's content view, moves a wheel or taps an
 * item, presses submit and reads callback.last(). Wheels move through turn, which also fires the
 * wheel's private change listener, since NumberPicker.setValue alone does not notify it.
 * WeexPage.idle then lets any work the listener posted run before the next step.
 */
package com.cyvilor.weex.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.R;
import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;

/** PickerModule's option and date pickers, answering the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {

    /** The picker shown over the page: the last view added to the activity's content. */
    static View shownPicker(WeexPage page) {
        // android.R.id.content is the frame holding the activity's layout. A picker added over the
        // page comes after earlier children, so the highest index is taken.
        ViewGroup content = page.activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Turns a wheel as a finger does: the value changes and the wheel's listener hears it. */
    static void turn(NumberPicker wheel, int value) throws ReflectiveOperationException {
        // The old value is read before setValue, so the listener is told the real from and to
        // values, as a swipe would report them.
        int old = wheel.getValue();
        wheel.setValue(value);
        // The listener field is private to NumberPicker, so reflection reaches it. If the
        // framework has no field of that name, getDeclaredField throws and the test fails rather
        // than silently skipping the listener.
        Field field = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        field.setAccessible(true);
        ((NumberPicker.OnValueChangeListener) field.get(wheel)).onValueChange(wheel, old, value);
        // Runs whatever the listener posted to the main looper before the caller reads labels or
        // clicks.
        WeexPage.idle();
    }

    @Test
    public void wheelPickerAnswersIndexAndText() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        // Orientation "0" gives the wheel layout, whose options1 wheel holds the dataArray entries
        // in order.
        page.call("PickerModule", "showPickerView",
                "{\"orientation\":\"0\",\"title\":\"支付方式\",\"dataArray\":[\"现金\",\"微信\",\"支付宝\"]}", callback);

        View picker = shownPicker(page);
        // Turning to 2 selects the third entry, so the answer must carry index 2 and that entry's
        // text.
        turn(picker.findViewById(R.id.options1), 2);
        picker.findViewById(R.id.btnSubmit).performClick();

        JSONObject answer = JSON.parseObject((String) callback.last());
        assertEquals(2, answer.getIntValue("index"));
        assertEquals("支付宝", answer.getString("text"));
    }

    @Test
    public void horizontalPickerAnswersTheTappedItem() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        // Orientation "1" gives a horizontal strip whose children are the items themselves, with
        // no title given.
        page.call("PickerModule", "showPickerView", "{\"orientation\":\"1\",\"dataArray\":[\"早班\",\"晚班\"]}", callback);

        ViewGroup strip = shownPicker(page).findViewById(R.id.stringpicker);
        // Tapping child 1 picks the second entry, and no wheel is involved.
        strip.getChildAt(1).performClick();
        // shownPicker is called afresh, so the submit button is looked up on whatever view is on
        // top after the tap.
        shownPicker(page).findViewById(R.id.btnSubmit).performClick();

        // The exact string shows that the answer holds index then text and nothing else.
        assertEquals("{\"index\":1,\"text\":\"晚班\"}", callback.last());
    }

    @Test
    public void sheetDatePickerAnswersTheChosenTimeInSeconds() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        Calendar start = Calendar.getInstance();
        start.set(2023, Calendar.MARCH, 14, 9, 30, 0);
        // Calendar.getInstance keeps the current milliseconds, and dividing by 1000 truncates
        // them, so seconds is whole.
        long seconds = start.getTimeInMillis() / 1000;
        // startTimestamp, minimumDate and maximumDate are strings of epoch seconds, and the bounds
        // are wide enough that two days later stays inside them.
        page.call("PickerModule", "showDatePicker", "{\"style\":\"sheet\",\"datePickerMode\":\"datePickerModeDate\","
                + "\"startTimestamp\":\"" + seconds + "\",\"minimumDate\":\"0\",\"maximumDate\":\"4102444800\"}", callback);

        View picker = shownPicker(page);
        NumberPicker day = picker.findViewById(R.id.day);
        // Two steps up the day wheel move the date two days forward.
        turn(day, day.getValue() + 2);
        picker.findViewById(R.id.btnSubmit).performClick();

        // Two days is 2 * 24 * 3600 = 172800 seconds added to the start. The sheet style answers a
        // bare number string, not JSON.
        assertEquals(String.valueOf(seconds + 2 * 24 * 3600), callback.last());
    }

    @Test
    public void timeSlotPickerAnswersStartAndEnd() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JUNE, 1, 0, 0, 0);
        // Clearing milliseconds makes start an exact midnight, so its day of year is unambiguous.
        start.set(Calendar.MILLISECOND, 0);
        long seconds = start.getTimeInMillis() / 1000;
        // The range style picks a start and an end, with the same bounds as the sheet test.
        page.call("PickerModule", "showDatePicker", "{\"style\":\"range\",\"datePickerMode\":\"datePickerModeDate\","
                + "\"startTimestamp\":\"" + seconds + "\",\"minimumDate\":\"0\",\"maximumDate\":\"4102444800\"}", callback);

        View picker = shownPicker(page);
        // The first submit comes before the wheel is turned. Afterwards the end label btn_time2
        // follows the day wheel, so this press fixes the start.
        picker.findViewById(R.id.btnSubmit).performClick();
        NumberPicker day = picker.findViewById(R.id.day);
        turn(day, day.getValue() + 6);
        // Six days on from the first of the month reads as the seventh, in year/month/day form
        // with zero padding.
        assertEquals("2024/06/07", ((android.widget.TextView) picker.findViewById(R.id.btn_time2)).getText().toString());
        picker.findViewById(R.id.btnSubmit).performClick();

        JSONObject answer = JSON.parseObject((String) callback.last());
        assertNotNull(answer);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 6);
        // Both ends are compared by day of year rather than exactly, so whatever time of day the
        // picker puts on each end does not matter.
        assertEquals(start.get(Calendar.DAY_OF_YEAR), dayOfYear(answer.getLongValue("startTimestamp")));
        assertEquals(end.get(Calendar.DAY_OF_YEAR), dayOfYear(answer.getLongValue("endTimestamp")));
    }

    /**
     * Converts epoch seconds to a day of year in the default time zone, the same zone
     * Calendar.getInstance used for start.
     */
    private static int dayOfYear(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.DAY_OF_YEAR);
    }
}
