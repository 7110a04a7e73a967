/*
 * Runs tasks on a shared background executor or at the front of the Android main thread's queue.
 * The Handler and the executor are each created lazily on first use. createExecutor builds a fixed
 * two-thread pool on API level 11 and above. On older releases it takes AsyncTask's private
 * sExecutor by reflection and falls back to the same pool if that fails.
 */
package app.login.channel;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A utils class for easy thread operations.
 */
public final class LoginThreadUtils {

    /** UI线程关联的handler */
    public static Handler mainHandler = null;

    /**
     * 无返回执行体.
     */
    public static Executor executor;

    public static void postToMain(Runnable runnable){
        if(runnable == null){
            return;
        }
        getMainHandler().postAtFrontOfQueue(runnable);
    }

    /**
     * Being synchronized makes the null check and the creation of executor one atomic step, so
     * concurrent first calls share a single executor. A rejected task only has its stack trace
     * printed.
     */
    public static synchronized void execute(Runnable runnable)
    {
        if (runnable == null)
        {
            return;
        }
        try
        {
            if (executor == null)
            {
                executor = createExecutor();
            }
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取主线程handler，使用double check，尽量少的加锁.
     *
     * @return 主线程句柄
     */
    public static Handler getMainHandler()
    {
        // The outer check skips locking once the handler exists; the inner check keeps two racing
        // threads from each creating a Handler.
        if (mainHandler == null)
        {
            synchronized (LoginThreadUtils.class)
            {
                if (mainHandler == null)
                {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

            }
        }
        return mainHandler;
    }

    public static Executor createExecutor()
    {
        Executor exec;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Core and maximum sizes are both 2 and the queue is unbounded, so at most two tasks
            // run at once and the rest wait in the queue.
            exec = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS,
                    new LinkedBlockingQueue(),
                    new ThreadFactory()
                    {
                        @Override
                        public Thread newThread(Runnable run)
                        {
                            Thread thread = new Thread(run);
                            thread.setName("yyloginlite-network");
                            return thread;
                        }
                    });
        }
        else
        {
            try
            {
                // Any reflection failure, such as a missing field or denied access, lands in the
                // catch and builds the fixed pool instead.
                Field sExec = AsyncTask.class.getDeclaredField("sExecutor");
                sExec.setAccessible(true);
                exec = (Executor) sExec.get(null);
            } catch (Exception e)
            {
                exec = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                        new ThreadFactory()
                        {
                            @Override
                            public Thread newThread(Runnable run)
                            {
                                Thread thread = new Thread(run);
                                thread.setName("yyloginlite-network");
                                return thread;
                            }
                        });
            }
        }

        // When the reflected AsyncTask executor is a ThreadPoolExecutor, its core size is also set
        // to 2, which changes that shared executor for all of its users.
        if (exec instanceof ThreadPoolExecutor)
        {
            ((ThreadPoolExecutor) exec).setCorePoolSize(2);
        }
        return exec;
    }
}
