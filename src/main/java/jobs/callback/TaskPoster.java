/*
 * Declares two no-argument posting entry points: one for the UI thread and one asynchronous.
 */
package jobs.callback;

public interface TaskPoster {

    void postUI();

    void postAsync();

}
