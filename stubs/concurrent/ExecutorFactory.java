package concurrent;

import java.util.concurrent.ThreadFactory;

/** Stand-in for library internals that an R8-merged app class references (OkHttp's Util.threadFactory, in ads.adapter2.AdListenerAdapter); the app never reaches this branch. */
public class ExecutorFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public ExecutorFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
