/*
 * Contract for receiving throwables that are routed to it for custom handling.
 */
package jobs.callback;

public interface ExceptionHandler {

    /**
     * 异常处理
     */
    void handle(Throwable throwable);

}
