/*
 * One process-wide instance, created when the class loads, owns a single-thread executor whose
 * thread is named norbezoTaskExecutor, which makes it easy to find in logs and thread dumps.
 * execute wraps each task in a try block before queuing it, so failures go to Logger.exception
 * rather than to the executor.
 */
package app.task;

import norbezo.util.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the reporter's tasks one after another on one background thread; a task that throws is
 * logged and the next one runs.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "norbezoTaskExecutor"));

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                // Catching Throwable, not only Exception, keeps errors thrown by one task away
                // from the worker as well.
                Logger.exception(t);
            }
        });
    }
}
