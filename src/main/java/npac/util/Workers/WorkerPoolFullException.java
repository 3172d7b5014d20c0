package npac.util.Workers;

/**
 * Thrown by WorkerPool.getWorker when every worker is marked BUSY.
 */
public class WorkerPoolFullException extends Exception {

	public WorkerPoolFullException() {
		super("WorkerPool is Full ");
	}
}
