package lib.common.base.async.dispatch;

import app.helper.ads.mediation.executor.TaskExecutor;

/**
 * execute runs in the background; post queues on the main thread.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }

    public static void post(Runnable task) {
        TaskExecutor.post(task);
    }
}
