package com.zaldator.core.share.progress;

/**
 * What a running process is told when it reports progress: go on, or stop.
 */
public enum ProcessStatus {
    /**
     * updateProcessStatus picks INTERRUPTED only from the thread's interrupt flag.
     */
    RUNNING,
    INTERRUPTED
}
