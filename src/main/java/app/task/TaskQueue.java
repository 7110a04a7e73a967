/*
 * Holds an unbounded blocking queue drained by whichever thread calls run; that thread waits in
 * take while the queue is empty.
 */
package app.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue of tasks that its thread runs in order, until the thread is interrupted.
 */
public final class TaskQueue implements Runnable {
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    @Override
    public void run() {
        try {
            while (true) {
                tasks.take().run();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that take cleared, so the thread's owner can still see
            // it after run returns.
            Thread.currentThread().interrupt();
        }
    }
}
