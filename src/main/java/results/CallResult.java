package results;

// The result of a call; its content is not read.
public final class CallResult {
}
