// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context of a React instance. Calls made on its JS modules cannot reach JS here, so they are
 * recorded in order and can be read back with {@link #getJSCalls()}.
 */
public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, Object> jsModules = new HashMap<>();
    private final List<JSCall> jsCalls = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    /** The type must be an interface; each call on the returned object is recorded. */
    public synchronized <T> T getJSModule(Class<T> type) {
        Object module = jsModules.get(type);
        if (module == null) {
            // React Native's getJSModule goes through the running JS instance and throws if none
            // is set up; here a proxy records the calls instead.
            module = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> invokeJS(type, proxy, method, args));
            jsModules.put(type, module);
        }
        return type.cast(module);
    }

    private Object invokeJS(Class<?> type, Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return type.getName() + "@JS";
            }
        }
        synchronized (this) {
            jsCalls.add(new JSCall(type, method.getName(), args == null ? new Object[0] : args.clone()));
        }
        return null;
    }

    public synchronized List<JSCall> getJSCalls() {
        return new ArrayList<>(jsCalls);
    }

    /** One recorded call on a JS module. */
    public static final class JSCall {
        public final Class<?> module;
        public final String method;
        public final Object[] args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module.getSimpleName() + "." + method + Arrays.toString(args);
        }
    }
}
