package com.cyvilor.weex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvilor.weex.base.WXAbstractWeexActivity;
import com.cyvilor.weex.utils.speak.MessageController;
import com.cyvilor.weex.view.WeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSBridge;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test support: the started app's main Weex screen and its page, on which a test plays the JS side through the
 * Weex stand-in's JSBridge.
 */
public final class WeexPage {
    public final WeexActivity activity;
    public final WXSDKInstance instance;

    private WeexPage(WeexActivity activity) throws ReflectiveOperationException {
        this.activity = activity;
        Field field = WXAbstractWeexActivity.class.getDeclaredField("mWXSDKInstance");
        field.setAccessible(true);
        this.instance = (WXSDKInstance) field.get(activity);
    }

    /** The main Weex screen as the launcher opens it on a later launch. */
    public static WeexPage start() throws ReflectiveOperationException {
        WeexActivity activity = Robolectric.buildActivity(WeexActivity.class).setup().get();
        idle();
        return new WeexPage(activity);
    }

    /** Calls a module method by its JS name, as the page does, and runs what it posts to the main thread. */
    public Object call(String module, String method, Object... args) {
        Object result = JSBridge.callModule(instance, module, method, args);
        idle();
        return result;
    }

    /** Creates a registered component; the events named in attrs "events" reach the listener. */
    public WXComponent create(String type, Map<String, Object> attrs, Events events) {
        WXComponent component = JSBridge.createComponent(instance, type, attrs, events);
        idle();
        return component;
    }

    /**
     * Drops the MessageController singleton, so the test starts, like a new process, with no settings or queue
     * that an earlier test left.
     */
    public static void newMessageController() throws ReflectiveOperationException {
        Field instance = MessageController.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds (work on other threads included), for up to 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A JS callback that keeps what it receives. */
    public static class Callback implements JSCallback {
        public final List<Object> results = new CopyOnWriteArrayList<>();
        public boolean keptAlive;

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive = true;
            results.add(data);
        }

        public Object last() {
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }

    /** The events a component fires, in order. */
    public static class Events implements JSBridge.EventListener {
        public final List<String> types = new ArrayList<>();
        public final List<Map<String, Object>> params = new ArrayList<>();

        @Override
        public void onEvent(String type, Map<String, Object> eventParams) {
            types.add(type);
            params.add(eventParams);
        }

        public Map<String, Object> last(String type) {
            for (int i = types.size() - 1; i >= 0; i--) {
                if (types.get(i).equals(type)) {
                    return params.get(i);
                }
            }
            return null;
        }
    }
}
