package com.zaldator.core.server.longrequest;

/**
 * The state of one long request: its result (or the exception that ended it) once finished.
 */
public class LongRequestCache {

    /**
     * Expiry counts from creation, not from when the work finished.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Volatile, so a page request sees what the worker thread wrote. Writers set result or
     * exception before finished, so a reader that sees finished also sees them.
     */
    private volatile Object result;
    private volatile Exception exception;
    private volatile boolean finished;

    public Object getResult() {
        return result;
    }

    void setResult(Object result) {
        this.result = result;
    }

    public Exception getException() {
        return exception;
    }

    void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean isFinished() {
        return finished;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    long getCreateTime() {
        return createTime;
    }
}
