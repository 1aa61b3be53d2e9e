/*
 * Wraps two shared executors of daemon threads. One single thread runs tasks in submission order,
 * and one cached pool starts or reuses a thread for each task. Callers always get one of these two
 * instances, never a new one. They can submit a Runnable, or a Callable whose result is delivered
 * on the main thread through a Handler.
 */
package selvirel.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行器：NORMAL 单线程按序执行，IMMEDIATE 每个任务马上有线程
 */
public class QTThreadFactory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads, so a pending task never keeps the JVM from exiting.
     */
    private static final QTThreadFactory NORMAL = new QTThreadFactory(Executors.newSingleThreadExecutor(r -> daemon(r, "QTThread-normal")));
    private static final QTThreadFactory IMMEDIATE = new QTThreadFactory(Executors.newCachedThreadPool(r -> daemon(r, "QTThread-immediate")));
    private final ExecutorService executor;

    private QTThreadFactory(ExecutorService executor) {
        this.executor = executor;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static QTThreadFactory getInstance() {
        return NORMAL;
    }

    public static QTThreadFactory create(ThreadPriority priority) {
        // Any priority other than IMMEDIATE, null included, gets the sequential executor.
        return priority == ThreadPriority.IMMEDIATE ? IMMEDIATE : NORMAL;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 后台执行 task，结果作为 Message.obj 在主线程交给 callback；task 抛异常时 obj 为 null
     */
    public <T> void execute(Callable<T> task, Handler.Callback callback) {
        executor.execute(() -> {
            Object result = null;
            try {
                result = task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = Message.obtain();
            msg.obj = result;
            // Posted to the main looper after the task finishes, so callback runs on the main
            // thread whichever thread called execute.
            MAIN.post(() -> callback.handleMessage(msg));
        });
    }
}
