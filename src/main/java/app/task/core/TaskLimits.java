/*
 * Priority bounds and the default thread count, held as mutable public static ints.
 */
package app.task.core;

public class TaskLimits {
	public static int MAX_PRIORITY = 10;
	public static int DEFAULT_PRIORITY = 5;
	public static int MIN_PRIORITY = 1;



	public static int DEFAULT_THREADS = 7;
}
