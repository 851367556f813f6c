/*
 * Stand-in for the NetStatusBus library (com.sunchen.netbus): it reads the network state from
 * ConnectivityManager and calls the @NetSubscribe methods of each registered object whose mode
 * matches it, on register and on the main thread whenever the default network changes.
 */
package com.sunchen.netbus;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.Mode;
import com.sunchen.netbus.type.NetType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NetStatusBus {
    private static final NetStatusBus INSTANCE = new NetStatusBus();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectivityManager connectivityManager;

    public static NetStatusBus getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        subscribers.clear();
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                handler.post(NetStatusBus.this::post);
            }

            @Override
            public void onLost(Network network) {
                handler.post(NetStatusBus.this::post);
            }
        });
    }

    public void register(Object subscriber) {
        if (connectivityManager == null) {
            throw new IllegalStateException("NetStatusBus.init(Application) was not called");
        }
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        post(subscriber, netType());
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    private NetType netType() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    private void post() {
        NetType netType = netType();
        for (Object subscriber : new ArrayList<>(subscribers)) {
            post(subscriber, netType);
        }
    }

    private void post(Object subscriber, NetType netType) {
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            NetSubscribe subscribe = method.getAnnotation(NetSubscribe.class);
            if (subscribe == null || (subscribe.mode() == Mode.NONE && netType != NetType.NONE)) {
                continue;
            }
            try {
                method.setAccessible(true);
                if (method.getParameterTypes().length == 1) {
                    method.invoke(subscriber, netType);
                } else {
                    method.invoke(subscriber);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
