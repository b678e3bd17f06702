/*
 * A static map links each class to its single instance, which of creates on first use. set stores
 * the new value and walks the watch list, reading the named field of the old and the new value by
 * reflection. It calls each observer whose field differs, on the setting thread and while holding
 * the instance's lock.
 */
package com.nj.baijiayun.module_public.helper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One shared value per type. An observer names a field of the value and hears of each new value
 * whose field differs from the one before.
 */
public class ObservableData<T> {
    /**
     * Entries are never removed, so a value lives as long as the process does.
     */
    private static final Map<Class<?>, ObservableData<?>> DATA = new HashMap<>();
    private final List<Watch<T>> watches = new ArrayList<>();
    private T value;

    public interface Observer<T> {
        void onChanged(Result<T> result);
    }

    public static class Result<T> {
        private final T data;

        Result(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    private static class Watch<T> {
        final Observer<T> observer;
        final String field;

        Watch(Observer<T> observer, String field) {
            this.observer = observer;
            this.field = field;
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ObservableData<T> of(Class<T> type) {
        return (ObservableData<T>) DATA.computeIfAbsent(type, t -> new ObservableData<>());
    }

    public static <T> void set(Class<T> type, T value) {
        of(type).setValue(value);
    }

    /** The owner is whoever the observer belongs to; it hears of changes from now on. */
    public synchronized void observe(Object owner, Observer<T> observer, String field) {
        watches.add(new Watch<>(observer, field));
    }

    private synchronized void setValue(T newValue) {
        T old = value;
        value = newValue;
        for (Watch<T> watch : watches) {
            // Example: with "id" watched, a first set with id 5 compares null with 5 and notifies;
            // a later value that also has id 5 notifies no one.
            if (!Objects.equals(read(old, watch.field), read(newValue, watch.field))) {
                watch.observer.onChanged(new Result<>(newValue));
            }
        }
    }

    private static Object read(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            // getDeclaredField sees only fields declared on the value's own class, not inherited
            // ones; a missing field throws once a non-null value is compared.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + target.getClass(), e);
        }
    }
}
