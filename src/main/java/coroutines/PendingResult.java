package coroutines;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

// A result the caller waits on until the task completes or fails; only the first outcome counts.
public final class PendingResult {
    private final CountDownLatch done = new CountDownLatch(1);
    private Object value;
    private Throwable error;

    synchronized void finish(Object value, Throwable error) {
        if (done.getCount() > 0) {
            this.value = value;
            this.error = error;
            done.countDown();
        }
    }

    // The value, or the failure wrapped in an ExecutionException.
    public Object await() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }
}
