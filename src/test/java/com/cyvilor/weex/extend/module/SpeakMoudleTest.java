/*
 * Checks that the Broadcast module's speak call passes the page's text, unchanged, to
 * text-to-speech: the shadow of the most recent TextToSpeech instance must report exactly that
 * string as the last text spoken.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The "Broadcast" module speaks what the page gives it. */
@RunWith(RobolectricTestRunner.class)
public class SpeakMoudleTest {

    @Test
    public void broadcastSpeaksTheText() throws Exception {
        WeexPage page = WeexPage.start();
        page.call("Broadcast", "speak", "桌号8已下单");

        assertEquals("桌号8已下单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
