/*
 * Provides one shared pool of five worker threads made by the nested factory, which names them
 * with a prefix and counter and sets the given priority; the static block lets idle threads end.
 */
package app.beacon;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理
 */
public class CommandExecutor
{
    /**
     * Core and max are both 5, so extra tasks wait in the queue (bound Integer.MAX_VALUE) and no
     * sixth thread is made.
     */
    public static final ThreadPoolExecutor executor
        = new ThreadPoolExecutor(5, 5,
                                 5L, TimeUnit.SECONDS,
                                 new LinkedBlockingQueue<>(Integer.MAX_VALUE),
                                 new CommandThreadFactory("Command-", 5));

    public static final class CommandThreadFactory
        implements ThreadFactory
    {
        /*thread name prefix*/
        public final String namePrefix;
        /*priority*/
        public final int priority;
        /*thread counter*/
        public final AtomicInteger threadCounter
            = new AtomicInteger(1);

        public CommandThreadFactory(String namePrefix, int priority)
        {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable)
        {
            // The counter starts at 1, so names run Track-Command-1, Track-Command-2, and so on.
            Thread thread = new Thread(runnable,
                    "Track-" + namePrefix + threadCounter.getAndIncrement());
            thread.setDaemon(false);
            thread.setPriority(priority);
            return thread;
        }
    }
    static{
        // Lets the five core threads end after 5 idle seconds; keepAlive otherwise applies only
        // above core size.
        executor.allowCoreThreadTimeOut(true);
    }
}
