/*
 * One test stores a value through event.saveDataWithObject and reads it back through
 * getValueForKey's callback. It then saves under kMessageManage a value that is itself a JSON
 * string. That save sets the music stream volume to volume percent of the stream maximum, e.g. a
 * maximum of 15 gives (int) (15 × 0.6) = 9.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** event.saveDataWithObject / getValueForKey, and the message settings that set the media volume. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void savedValueReadsBackAndMessageSettingsSetTheVolume() throws Exception {
        WeexPage page = WeexPage.start();
        page.call("event", "saveDataWithObject", "{\"key\":\"shop_notice\",\"value\":\"open 9:00-21:00\"}");
        WeexPage.Callback value = new WeexPage.Callback();
        page.call("event", "getValueForKey", "shop_notice", value);
        assertEquals("open 9:00-21:00", value.last());

        AudioManager audio = (AudioManager) page.activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The inner JSON is escaped twice: once for the outer JSON string, once for Java.
        page.call("event", "saveDataWithObject",
                "{\"key\":\"kMessageManage\",\"value\":\"{\\\"volume\\\":\\\"60\\\",\\\"max_volume\\\":\\\"0\\\"}\"}");
        assertEquals((int) (max * 0.6), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
