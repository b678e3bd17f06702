// Stand-in for the AutoSize screen-adaptation library (not served).
package me.jessyan.autosize;

import java.util.HashSet;
import java.util.Set;

/** Activities listed here keep their own density. */
public class ExternalAdaptManager {
    private final Set<Class<?>> cancelled = new HashSet<>();

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelled.add(targetClass);
        return this;
    }

    public boolean isCancelAdapt(Class<?> targetClass) {
        return cancelled.contains(targetClass);
    }
}
