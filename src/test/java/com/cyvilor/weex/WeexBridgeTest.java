/*
 * Checks both directions of the Weex bridge on the started main screen: a module reached by its JS
 * name answers through the page's callback, and a component made by its JS name reports events to
 * the page's listener.
 */
package com.cyvilor.weex;

import static org.junit.Assert.assertEquals;

import com.cyvilor.weex.weight.WXSeekbarView;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The page's side of the Weex bridge, against what the started app registers. */
@RunWith(RobolectricTestRunner.class)
public class WeexBridgeTest {

    @Test
    public void moduleCalledByItsJsNameAnswersTheCallback() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();

        page.call("event", "getVersion", callback);

        // The callback must have been invoked exactly once, with the version string.
        assertEquals(List.of("2.4.0"), callback.results);
    }

    @Test
    public void componentCreatedByItsJsNameFiresTheEventThePageListensTo() throws Exception {
        WeexPage page = WeexPage.start();
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("events", List.of("valueChanged"));
        attrs.put("continuous", "true");
        WeexPage.Events events = new WeexPage.Events();
        WXComponent slider = page.create("UISlider", attrs, events);

        ((WXSeekbarView) slider.getHostView()).value(0.25);

        // With "continuous" set, setting the value fires valueChanged at once, with no drag end,
        // carrying the same 0.25.
        assertEquals(List.of("valueChanged"), events.types);
        assertEquals(Map.of("value", 0.25), events.last("valueChanged"));
    }
}
