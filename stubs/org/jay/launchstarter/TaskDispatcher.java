// Stand-in for the launch-starter library (not served): runs the start-up tasks in dependency order.
package org.jay.launchstarter;

import android.app.Application;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread tasks run on the caller's thread, the others on a pool; each waits for the tasks it
 * depends on. {@link #await()} waits for the tasks that ask to be waited for.
 */
public class TaskDispatcher {
    private static Application context;
    private final List<d_2> tasks = new ArrayList<>();
    private final Map<Class<?>, CountDownLatch> done = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static void init(Application application) {
        context = application;
    }

    static Application getContext() {
        return context;
    }

    public TaskDispatcher addTask(d_2 task) {
        tasks.add(task);
        done.put(task.getClass(), new CountDownLatch(1));
        return this;
    }

    /**
     * Any thread may call start() in this stub, whereas launch-starter throws unless start() is
     * called on the main thread.
     */
    public void start() {
        for (d_2 task : sorted()) {
            // h() is never read, so main-process-only tasks also run in other processes, where
            // launch-starter skips them.
            if (task.k()) {
                execute(task);
            } else {
                pool.execute(() -> {
                    Process.setThreadPriority(task.i());
                    execute(task);
                });
            }
        }
    }

    /** Waits until every task whose f() is true has finished. */
    public void await() {
        for (d_2 task : tasks) {
            if (task.f()) {
                // Waits with no time limit, whereas launch-starter stops waiting after a fixed
                // timeout.
                awaitQuietly(done.get(task.getClass()));
            }
        }
    }

    private void execute(d_2 task) {
        if (task.a() != null) {
            for (Class<? extends d_2> dependency : task.a()) {
                CountDownLatch latch = done.get(dependency);
                if (latch != null) {
                    awaitQuietly(latch);
                }
            }
        }
        try {
            task.run();
        } finally {
            done.get(task.getClass()).countDown();
        }
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Dependencies first; among tasks free to go, those with g() first, then in added order. */
    private List<d_2> sorted() {
        List<d_2> order = new ArrayList<>();
        List<d_2> left = new ArrayList<>(tasks);
        while (!left.isEmpty()) {
            d_2 next = null;
            for (d_2 task : left) {
                if (ready(task, order) && (next == null || (task.g() && !next.g()))) {
                    next = task;
                }
            }
            if (next == null) {
                throw new IllegalStateException("Start-up tasks depend on each other in a circle");
            }
            order.add(next);
            left.remove(next);
        }
        return order;
    }

    private boolean ready(d_2 task, List<d_2> order) {
        if (task.a() == null) {
            return true;
        }
        for (Class<? extends d_2> dependency : task.a()) {
            boolean added = !done.containsKey(dependency);
            for (d_2 placed : order) {
                added |= placed.getClass() == dependency;
            }
            if (!added) {
                return false;
            }
        }
        return true;
    }
}
