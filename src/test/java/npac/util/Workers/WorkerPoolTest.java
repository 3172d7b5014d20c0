/*
 * Runs an action on a pool worker and checks, from inside the action, that the worker reports an
 * action as set. The latch makes the test thread wait up to ten seconds for the worker thread, and
 * the atomic flag carries the reading back across threads.
 */
package npac.util.Workers;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class WorkerPoolTest {

    @Test
    public void aWorkerShowsItsActionSetWhileItRuns() throws Exception {
        Worker worker = new WorkerPool().getWorker();
        AtomicBoolean setWhileRunning = new AtomicBoolean();
        CountDownLatch done = new CountDownLatch(1);
        worker.service(() -> {
            setWhileRunning.set(worker.isActionSet());
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(setWhileRunning.get());
    }
}
