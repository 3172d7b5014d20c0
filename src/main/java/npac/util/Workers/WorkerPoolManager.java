/*
 * Feeds queued actions to pooled worker threads. put() appends an action to a synchronized queue
 * and notifies this thread. run() loops forever, takes a free worker from the WorkerPool and then
 * the oldest action, and hands the action over with worker.service. Construction starts this
 * manager thread and the pool's own thread.
 */
package npac.util.Workers;

import npac.util.Action;
import npac.util.Queue;
import npac.util.QueueEmptyException;
import npac.util.QueueItem;

public class WorkerPoolManager extends Thread {
   
    WorkerPool WPool = null;
    Queue ActionWaitingQueue = null;
    int Size = 50;
    private static boolean DEBUG = false;

    public WorkerPoolManager() {

	    createObject();
    }

    public WorkerPoolManager( int i ) {

	    // The size is clamped to 5..50, so 3 gives 5, 80 gives 50 and 20 stays 20.
	    Size = Math.max( 5, Math.min( 50, i) );
	    createObject();
    }

    void createObject() {
        
	    WPool = new WorkerPool(Size);
	    ActionWaitingQueue = new Queue();
	    start();
	    WPool.start();
    }
    
    public synchronized void put(Action action) {
        
        try {
            // Each item here is a plain QueueItem, so Queue's same-class check always passes.
            ActionWaitingQueue.addItem(new QueueItem(action));
        }
        catch( Exception e ) {}
        
        if ( DEBUG ) System.out.println( " I put the action !" );	
        
        // run() holds this monitor except while it waits, so put() blocks until the manager
        // reaches its empty-queue wait.
        notify();
    }
    public synchronized void run() {
        Worker worker = null;
        while (true) {
            
            if ( DEBUG ) System.out.println( " Manager : Queue size =" + ActionWaitingQueue.getSize() );
            if ( ActionWaitingQueue.getSize() > 0 ) {

                if ( DEBUG ) System.out.println( " Manager : There is an action " );
                worker = null;
                try {
                    // The worker is taken before the action is dequeued. If the pool is full, the
                    // action stays queued and the loop tries again at once, with no wait.
                    worker = WPool.getWorker();
                    if ( DEBUG ) System.out.println( " Manager : I got the Worker " );
                    Action action = (Action)ActionWaitingQueue.getItem().getObject();
                    if ( DEBUG ) System.out.println( " Manager : I got the action " );
                    worker.service(action);
                    if ( DEBUG ) System.out.println( " Manager : I set the service " );
                    if ( DEBUG ) System.out.print( " Manager : After getItem() Queue size :" );
                    if ( DEBUG ) System.out.println( ActionWaitingQueue.getSize() );
                }
                catch ( WorkerPoolFullException e){
                    System.out.println( " Exception at WorkerPoolManager : WorkerPoolFullException " );
                }
                catch(  QueueEmptyException e ) {
                    System.out.println( " Exception at WorkerPoolManager : QueueEmptyException " );
                    // The queue emptied after a worker was marked BUSY, so the worker is handed
                    // back to the pool.
                    try {
                        WPool.freeWorker(worker);
                    }
                    catch (UnknownWorkerException iuk) {}
                }
                catch ( Exception e ) {
                    System.out.println( " Exception at WorkerPoolManager : " + e.getMessage());
                    e.printStackTrace();
                }
            }
            else {

                // Action queue is empty, so wait
                
                if ( DEBUG ) System.out.println( " WorkerPoolManager : I am goin to sleep " );
                    try { 
                    // wait releases the monitor so put() can enter. The one-second timeout lets
                    // the loop recheck the queue even without a notify.
                    wait( 1000 ); 
                } 
                catch (Exception f) { 
                    System.out.println( " Exception at WorkerPoolManager : " + f.getMessage());
                    f.printStackTrace();
                }
                if ( DEBUG ) System.out.println( " WorkerPoolManager : I woke up " );
            }
        }
    }
}
