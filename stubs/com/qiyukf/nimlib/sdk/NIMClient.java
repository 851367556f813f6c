/* Stand-in for the customer-service SDK's service registry: one instance of each service class. */
package com.qiyukf.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        try {
            if (!services.containsKey(type)) services.put(type, type.newInstance());
            return type.cast(services.get(type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
