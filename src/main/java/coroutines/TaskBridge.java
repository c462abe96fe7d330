package coroutines;

// Passes a task's outcome to the result its caller waits on.
public final class TaskBridge {
    public static void complete(Object value, PendingResult pending) {
        pending.finish(value, null);
    }

    public static void fail(Throwable error, PendingResult pending) {
        pending.finish(null, error);
    }
}
