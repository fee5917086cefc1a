/*
 * On Ice Cream Sandwich or later, this class replaces the process-wide default AsyncTask executor
 * when it is loaded. It reaches the hidden AsyncTask.setDefaultExecutor through reflection and
 * installs a thread pool like the Gingerbread default, so tasks run in parallel rather than
 * serially. Any reflection failure is rethrown as a RuntimeException, which fails class
 * initialization. Earlier versions are left untouched.
 */
package com.amazon.identity.auth.device.framework;

import android.os.AsyncTask;

import com.amazon.identity.auth.device.utils.MAPLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreMAPInit {

    private static final String TAG = CoreMAPInit.class.getName();

    static {
        if (!SystemVersionHelpers.isLessThanIceCreamSandwich()) {
            // On Ice Cream Sandwich or later, change the AsyncTask behavior to match Gingerbread
            MAPLog.i(TAG, "Changing Async task behavior to gingerbread default");
            try {

                // AsyncTask.setDefaultExecutor is hidden, so it is looked up by reflection
                final Method setDefaultExecutorMethod = AsyncTask.class
                        .getDeclaredMethod("setDefaultExecutor", Executor.class);

                // Custom ThreadFactory just for naming the thread
                final ThreadFactory factory = new ThreadFactory() {
                    private final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public final Thread newThread(Runnable r) {
                        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
                    }
                };

                // Work queue with a capacity of 10
                final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(10);
                
                // The pool keeps 5 core threads and grows toward 128 only once the 10-slot queue
                // is full. Idle threads above the core count end after one second. With 128
                // threads busy and a full queue, the pool's default policy rejects new tasks.
                final Executor executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, queue, factory);

                // The receiver is null because the method is static. Every later default
                // AsyncTask.execute call in the process then uses this executor.
                setDefaultExecutorMethod.invoke(null, executor);
            } catch (SecurityException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
