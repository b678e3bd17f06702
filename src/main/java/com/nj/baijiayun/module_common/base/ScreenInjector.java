/*
 * Registrations live in one static map keyed by the exact runtime class, so a subclass needs its
 * own entry, and registering a class again replaces its injection. inject returns null for an
 * unregistered class.
 */
package com.nj.baijiayun.module_common.base;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * How each screen gets its presenter and other injected values: the app registers one injection
 * per screen class at start, and a screen that asks for injection gets it as it is created.
 */
public final class ScreenInjector {
    private static final Map<Class<?>, Injection<?>> INJECTIONS = new HashMap<>();

    public interface Injection<T> {
        /** Fills the screen's injected fields and answers its presenter, or null for none. */
        BasePresenter<?> inject(T screen);
    }

    public static synchronized <T> void register(Class<T> screen, Injection<T> injection) {
        INJECTIONS.put(screen, injection);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> BasePresenter<?> inject(T screen) {
        // The unchecked cast holds because register pairs each class with an injection of that
        // class's type.
        Injection<T> injection = (Injection<T>) INJECTIONS.get(screen.getClass());
        return injection == null ? null : injection.inject(screen);
    }
}
