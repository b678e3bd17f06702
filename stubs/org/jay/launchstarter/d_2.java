// Stand-in for the launch-starter library (not served): a start-up task, named as the app calls it.
package org.jay.launchstarter;

import android.app.Application;
import android.os.Process;

import java.util.List;

/**
 * A start-up task run by {@link TaskDispatcher} once the tasks it depends on have finished.
 */
public abstract class d_2 implements Runnable {

    /** Tasks that must finish before this one runs; null for none. */
    public List<Class<? extends d_2>> a() {
        return null;
    }

    /** The application the tasks run for. */
    public Application b() {
        return TaskDispatcher.getContext();
    }

    /** Whether {@link TaskDispatcher#await()} waits for this task. */
    public boolean f() {
        return false;
    }

    /** Whether this task goes ahead of the other ready tasks. */
    public boolean g() {
        return false;
    }

    /** Whether this task runs only in the main process. */
    public boolean h() {
        return true;
    }

    /** Thread priority of a task run off the main thread. */
    public int i() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    /** Whether this task runs on the main thread. */
    public boolean k() {
        return false;
    }
}
