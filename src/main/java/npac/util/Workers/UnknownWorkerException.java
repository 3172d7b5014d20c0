/*
 * Thrown by WorkerPool.freeWorker when the given worker is not one of that pool's workers.
 */
package npac.util.Workers;

public class UnknownWorkerException extends Exception {

	public UnknownWorkerException() {
		super("Worker is not defined for this WorkerPool ");
	}
}
