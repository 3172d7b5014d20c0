/*
 * Keeps the same tail-append, head-take linked design as List for QueueItems, with no removal from
 * the middle. Adding, taking, peeking, size and emptiness checks all lock the queue's monitor, so
 * a producer thread and a consumer thread can share one instance, as WorkerPoolManager does. Size
 * counts items added minus items taken.
 */
package npac.util;

// FIFO Queue of obj's

public class Queue {
    
    QueueItem head;
    QueueItem tail;
    int numberWaiting;
    int Size;
    
    public Queue() {

        head = null; 
        tail = null; 
        numberWaiting = 0;
        Size = 0; 
    }
    
    public synchronized void addItem(QueueItem item) 
        throws NotAllowableQueueItemException {

        // Accepts an item only when the queue is empty or the item's class equals the head's class
        // exactly.
        if ( head == null || item.getClass() == head.getClass() ) {

            if ( tail != null ) {

                tail.setSuccessor(item);
                tail = item;
            } 
            else {
                
                tail = item; 
                head = item;
            }
            Size++;
        }
        else throw new NotAllowableQueueItemException();
    }
    
    public String getComponentName() {
        return "Queue";
    }
    
    synchronized public QueueItem getItem() throws QueueEmptyException {

        QueueItem item;

        if (head != null ) {
            
            item = head;
            // The last item leaves both ends null, so the next addItem restarts the chain from an
            // empty queue.
            if (head == tail) {

                tail = null;
                head = null;
            }
            else {
                head = head.getSuccessor();
            }
            Size--;
            return item;
        }
        else {
            // The empty case is printed to standard output before the exception is thrown.
            System.out.println(" QueueEmptyException ");
            throw new QueueEmptyException();
        }
    }
    
    synchronized public int getSize() {
        return Size;
    }

    synchronized public boolean isEmpty() {
        return head == null;
    }

    synchronized public QueueItem peekItem() throws QueueEmptyException {
        
        // takes a peek but don't actually removes it from the Queue
        
        if (head != null ) {

            return head;
        }
        else {
            throw new QueueEmptyException();
        }
    }

    public String toString() {
        return getComponentName();
    }
}// class
