package app.task.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks in parallel on background threads and reports each task's setResult value with
 * the task's index in the batch.
 */
public class TaskBatch {

    public interface ResultCallback {
        void onResult(Task task, Object result, int index);
    }

    private final List<Task> tasks = new ArrayList<>();
    private ResultCallback resultCallback;

    public TaskBatch add(Task task) {
        tasks.add(task);
        return this;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * Each task is stamped with this batch and its index before posting, so results arriving on
     * pool threads map back to their slot; calling start twice posts every task again.
     */
    public void start() {
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.batch = this;
            task.batchIndex = i;
            task.postAsync();
        }
    }

    /**
     * Runs on the thread that called setResult; the callback is read once so it can be replaced
     * concurrently.
     */
    void onResult(Task task, Object result, int index) {
        ResultCallback callback = resultCallback;
        if (callback != null) {
            callback.onResult(task, result, index);
        }
    }
}
