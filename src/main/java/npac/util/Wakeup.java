package npac.util;

/**
 * Callback that WorkerPool calls on each registered listener whenever a worker is freed.
 */
public interface Wakeup {
	
	// Wake up this guy!

	public void wakeUp();
}
