package npac.util.Workers;

import java.util.Enumeration;
import java.util.Vector;

import npac.util.List;
import npac.util.ListItem;
import npac.util.Wakeup;

// Defines a pool of Worker Threads controled by a Master 
// Thread that checks for busy workers 
// and adjusts their priorities

public class WorkerPool extends Thread {
    
    int NumberOfWorkers = 50;
    Vector WorkerList = null;
    Vector AvailableIndex = null;
    Vector listeners;
    int SlavePriority = 2;
    int MasterPriority = 4;
    float GrowPercentage = 0;
    /**
     * AvailableIndex holds only these two strings, and lookups compare them with equals.
     */
    public static final String AVAILABLE = "Available";
    public static final String BUSY = "Busy";
    List BusyQueue = null;
    /**
     * Milliseconds, as passed to wait().
     */
    int timeSlice = 2000;
    private static boolean DEBUG = false;
    
    public WorkerPool() {

	    createObject(); 
    }
    public WorkerPool(int number) {

	    // Clamps the count to 5..50: 3 gives 5, 80 gives 50, and 20 stays 20.
	    NumberOfWorkers = Math.max(5, Math.min(NumberOfWorkers, number));
	    createObject();
    }
    
    private void createObject() {
        
	    // WorkerList and AvailableIndex are parallel. The status at index i belongs to the worker
	    // at index i, and neither grows after this.
	    WorkerList = new Vector( NumberOfWorkers );
	    AvailableIndex = new Vector(NumberOfWorkers);

        // Create the workers and put it in WorkerList
        // Associate that worker Available status
        
	    for (int i=0; i< NumberOfWorkers; i++) {
	        // Each Worker starts its thread in its constructor, so all threads are running before
	        // the pool is fully built.
	        WorkerList.insertElementAt( new Worker(this), i);
	    }
	    for (int i=0; i<NumberOfWorkers; i++) {
	        AvailableIndex.insertElementAt(AVAILABLE, i);
	    }
	    BusyQueue = new List();
	    listeners = new Vector(5);
    }

    /**
     * Marks the worker AVAILABLE, drops it from BusyQueue, then calls every listener while still
     * holding the pool lock. A worker not in this pool throws UnknownWorkerException.
     */
    public synchronized void freeWorker( Worker worker )
    	throws UnknownWorkerException {
        
        // Free worker WorkerList[index] for future job
        // Associate worker AvailableIndex[index] = AVAILABLE

        int index;

        index = WorkerList.indexOf(worker); 
        if (index >=0 && index <NumberOfWorkers) {
            
            try {
                // removeItem matches on the wrapped Worker, so this new ListItem finds the one
                // added in getWorker. A failure is only printed.
                BusyQueue.removeItem(new ListItem(WorkerList.elementAt(index))); 
            }
            catch ( Exception e ){
                System.out.println( " Exception at freeWorker : " + e.getMessage());
            }
            AvailableIndex.setElementAt(AVAILABLE, index);
            if (DEBUG) System.out.println(" Worker : " + index + " is free ");

            // Check for listeners
            
            wakeUpEverybody();
        }
        else {
            
            throw new UnknownWorkerException();
        }
    }
    
    public String getComponentName() {
        return "WorkerPool";
    }

    public float getGrowPercent() {
        return GrowPercentage;
    }

    public int getMasterPriority() {
        return MasterPriority;
    }

    public int getSlavePriority() {
        return SlavePriority;
    }

    public long getTimeSlice() {
        return timeSlice;
    }

    /**
     * Hands out the lowest-index AVAILABLE worker, marks it BUSY and appends it to BusyQueue.
     * Throws WorkerPoolFullException when all are busy.
     */
    public synchronized Worker getWorker() 
    	throws WorkerPoolFullException {
        
        int index;

        // Get an available Worker
        // Associate that worker BUSY status

        index = AvailableIndex.indexOf(AVAILABLE);
        
        
        if (index >= 0 &&  index<NumberOfWorkers) {

            AvailableIndex.setElementAt(BUSY, index);
            try {
                // A failure here is only printed, and the worker is still returned as BUSY.
                BusyQueue.addItem(new ListItem(WorkerList.elementAt(index)));
            }
            catch ( Exception e ) {
                System.out.println( " Exception at getWorker : " + e.getMessage());
            }
            return (Worker)WorkerList.elementAt(index);
        }
        else 
            throw new WorkerPoolFullException();
    }

    public boolean isGrowable() {
        return GrowPercentage > 0;
    }

    public synchronized void printStatusOfWorkers() {
        
        for ( int i=0; i<NumberOfWorkers; i++) {
            
            if ( ( (String)AvailableIndex.elementAt(i) ).equals(BUSY) )
                System.out.println( i + " status : Bussy ");
        }
    }

    /**
     * Each registration is called once per free, so a listener added twice is woken twice.
     */
    public void registerFree( Wakeup listener ) {
        listeners.addElement( listener );
    }
    /**
     * Master loop. It waits until the first busy worker has an action, then walks the busy list.
     * Each worker with an action gets master priority for one timeSlice, then drops back to slave
     * priority.
     */
    public synchronized void run () {
        
        // while true checking BusyQueue
        // if Queue not empty, give each worker with an action set
        // the master priority for timeSlice, then back to slave priority
        
        ListItem item = null;
        Worker czlowiek;
        boolean hasToWait;
        
        while(true) {
            
            hasToWait = true;
            while ( hasToWait ) {

                if ( BusyQueue.getSize() > 0 ) {

                    try {
                        item = BusyQueue.peekItem(); 
                        czlowiek = (Worker)item.getObject();
                        hasToWait = !czlowiek.isActionSet();
                    }
                    catch (Exception e){ }
                }
                if ( hasToWait ) {
                    try { 

                        // Give it a extra wait
                        
                        wait(2*timeSlice); 
                    }
                    catch (Exception e) { 
                        System.out.println(" WorkerPool: I cant' wait() " + e.getMessage());
                    }
                    if (DEBUG) System.out.println(" WorkerPool: I woke up");
                }
            }
            if ( DEBUG ) System.out.println(" WorkerPool: BusyQueue size :" 
					+ BusyQueue.getSize());
            
            czlowiek = null;
            boolean busy = true; 
            
            // The walk follows successor links until null. Workers whose action is already cleared
            // are skipped without waiting.
            while ( item != null ) {
                
                czlowiek = (Worker)item.getObject(); 

                busy = true;
                try {
                    
                    // If action is set it runs at master priority 
                    
                    if ( czlowiek.isActionSet() ) {
                        czlowiek.setPriority( getMasterPriority() ); 
                    }
                    else {
                        
                        busy = false;
                    }
                }
                catch (Exception e) {
                    
                    // Worker lost its reference here, don't foget to free it
                    
                    try {

                        // If the priority cannot be changed, the worker is freed rather than left
                        // BUSY.
                        freeWorker(czlowiek);
                    } 
                    catch (Exception any) {}
                    busy = false;
                }
                
                if ( busy == true ) {
                    
                    try { 
                        // This wait also releases the pool lock, so other workers can be freed
                        // while one is boosted.
                        wait(timeSlice); 
                    } 
                    catch (InterruptedException e) { }
                    
                    // Let it rest 

                    try {
                        czlowiek.setPriority( getSlavePriority() );
                    }
                    catch (Exception e) {

                        try {
                            freeWorker(czlowiek);
                        }
                        catch (Exception any) {}
                    }
                    if (DEBUG) { 
                        printStatusOfWorkers();
                    }
                }
                item = item.getSuccessor();
            }
        }
    }
    public void setGrowPercent(float value) {
        // Values outside 0..0.5 are ignored. isGrowable is true only above 0.
        if ( value >= 0 && value <= 0.5 ) {
            GrowPercentage = value;
        }
    }
    public void setMasterPriority( int value ) {
        // With MIN_PRIORITY 1 and MAX_PRIORITY 10 this accepts 3..10, and only at least 2 above
        // the slave priority. With slave 2 the lowest master is 4. Other values are ignored.
        if ( value > Thread.MIN_PRIORITY+1 && value < Thread.MAX_PRIORITY+1
        && value - getSlavePriority() > 1 ) 
            MasterPriority = value;
    }

    public void setSlavePriority( int value ) {
        // Accepts 1..8, and only at least 2 below the master priority. With master 4 the highest
        // slave is 2. Other values are ignored, and existing workers keep their priority until
        // their next setPriority call.
        if ( value > Thread.MIN_PRIORITY-1 && value < Thread.MAX_PRIORITY-1
        && getMasterPriority() - value > 1 ) 
            SlavePriority = value;
    }
    public void setTimeSlice( long val ) {
    }
    /**
     * Calls each listener's wakeUp in registration order on the caller's thread.
     */
    public void wakeUpEverybody() {

        if ( !listeners.isEmpty() ) {
            
            Wakeup listener;
            Enumeration enumeration = listeners.elements();
            while ( enumeration.hasMoreElements() ) {
                listener = (Wakeup)enumeration.nextElement();
                listener.wakeUp();
            }
        }
    }
    /**
     * Ends the master loop's wait early.
     */
    public synchronized void wakeup(){
        notify();
    }
}
