// Stand-in for NetStatusBus (com.sunchen.netbus): listens to ConnectivityManager's default-network callbacks
// and, on the main thread, hands each change of network kind (WIFI / MOBILE / NONE) to the @NetSubscribe
// methods of the registered objects.
package com.sunchen.netbus;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();

    private final Map<Object, List<Method>> mSubscribers = new LinkedHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private Application mApplication;
    private ConnectivityManager mConnectivityManager;
    private NetType mLast;

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        mSubscribers.clear();
        mLast = null;
        mConnectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                changed(typeOf(mConnectivityManager.getNetworkCapabilities(network)));
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                changed(typeOf(capabilities));
            }

            @Override
            public void onLost(Network network) {
                changed(NetType.NONE);
            }
        });
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(NetSubscribe.class) && params.length == 1 && params[0] == NetType.class) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        mSubscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    /** Wi-Fi, cellular, or NONE without a network that reaches the internet; other links (Ethernet) count as Wi-Fi. */
    private static NetType typeOf(NetworkCapabilities caps) {
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NetType.NONE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetType.MOBILE;
        }
        return NetType.WIFI;
    }

    private void changed(NetType type) {
        mMain.post(() -> {
            if (type == mLast) {
                return;
            }
            mLast = type;
            Map<Object, List<Method>> snapshot;
            synchronized (this) {
                snapshot = new LinkedHashMap<>(mSubscribers);
            }
            for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
                for (Method method : entry.getValue()) {
                    try {
                        method.invoke(entry.getKey(), type);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
