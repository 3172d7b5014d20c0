package npac.util.Workers;

import npac.util.Action;

// Define the member Thread for a WorkerPool to manage

public class Worker extends Thread {
	
	static final boolean DEBUG = false;
	WorkerPool pool;
	ActionStorage storage;
	
	public Worker(WorkerPool pool) {
		
		// Construct a Worker with a WorkerPool to work for
		
		this.pool = pool;
		storage = new ActionStorage();
		setPriority(pool.getSlavePriority());
		// The thread starts here, at the pool's slave priority, before the constructor returns.
		start();
	}
	
	public boolean isActionSet() {

	    return storage.checkForAction();
    }
	/**
	 * run holds this worker's monitor except inside wait(). So service() blocks while an action
	 * runs, and its notify cannot slip in between the check and wait().
	 */
	public synchronized void run() { 

		// Once a worker is started, it's sleeping until service() 
		// is called

		while (true) {
	
			if (storage.checkForAction()) {
				
				(storage.getAction()).service();

				try {
					synchronized (this) {
						storage.setAction(null);
						pool.freeWorker(this);
					}
				} 
				catch (UnknownWorkerException e) { 
				    System.out.println("W" + " weird one :" + e.getMessage());
				}
			}
			else {
				
				// No action is in the storage
				
				try { 
					wait(); 
				} 
				catch (InterruptedException e) {}
			}
		}
	}
	public synchronized void service(Action action) {
		
		// Get ready for receiving an action
		
		storage.setAction(action);
		notify();	
	}
}
