package com.zaldator.core.share.progress;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The progress (0-100 and a message code) of the work that a page waits for, kept under the
 * page's progress key. The key belongs to the thread that does the work (a worker thread copies
 * it from the request with setProgressKey; web-service calls pass it on in the progressKey
 * header). A step can be wrapped into a part of the enclosing range, so that its own 0-100 moves
 * only that part.
 */
public class ProgressUtil {

    /**
     * Per thread, and not inherited by threads it starts. A worker must copy the key with
     * setProgressKey.
     */
    private static final ThreadLocal<String> PROGRESS_KEY = new ThreadLocal<>();
    /**
     * An entry is created on the first update of a key and removed only by releaseProcess.
     */
    private static final Map<String, Progress> PROGRESSES = new ConcurrentHashMap<>();

    /** The progress of one key: its value, message and the stack of wrapped steps. */
    public static class Progress {
        private volatile int value;
        private volatile String messCode;
        /**
         * Guarded by the Progress monitor. Pushes and polls happen inside synchronized blocks.
         */
        private final Deque<double[]> ranges = new ArrayDeque<>();
        private double local;

        public int getValue() {
            return value;
        }

        public String getMessCode() {
            return messCode;
        }

        /** Maps a value of the innermost step (0-100) to the whole range. */
        private synchronized void set(double localValue, String mess) {
            // Out-of-range input is clamped, so -5 counts as 0 and 130 as 100.
            local = Math.max(0, Math.min(100, localValue));
            double start = 0;
            double size = 100;
            // Worked example: outer step [20, 50] with inner step [0, 40] pushed later. The inner
            // step gives start 0 and size 40, then the outer one gives start 20 and size 20. Local
            // 50 therefore shows as 20 + 50 * 20 / 100 = 30.
            for (double[] range : ranges) {
                // ranges are pushed first, so iterate from the innermost outwards
                start = range[0] + start * range[1] / 100;
                size = size * range[1] / 100;
            }
            // Rounded to the nearest whole percent.
            value = (int) Math.round(start + local * size / 100);
            // A null message keeps the last one shown.
            if (mess != null) {
                messCode = mess;
            }
        }
    }

    public static String getProgressKey() {
        return PROGRESS_KEY.get();
    }

    public static void setProgressKey(String progressKey) {
        if (progressKey == null) {
            // Null clears the key so a reused thread does not report into an old page's progress.
            PROGRESS_KEY.remove();
        } else {
            PROGRESS_KEY.set(progressKey);
        }
    }

    /** The progress of the key, or null. */
    public static Progress getProgress(String progressKey) {
        return progressKey == null ? null : PROGRESSES.get(progressKey);
    }

    public static void updateProcess(int value) {
        updateProcess(value, null);
    }

    public static void updateProcess(String messCode) {
        Progress progress = current();
        if (progress != null) {
            // Changes only the message. The value is recomputed from the last local value.
            progress.set(progress.local, messCode);
        }
    }

    public static void updateProcess(int value, String messCode) {
        Progress progress = current();
        if (progress != null) {
            progress.set(value, messCode);
        }
    }

    /** Reports the value and tells whether the work should go on. */
    public static ProcessStatus updateProcessStatus(int value) {
        return updateProcessStatus(value, null);
    }

    public static ProcessStatus updateProcessStatus(int value, String messCode) {
        updateProcess(value, messCode);
        // Reads the interrupt flag without clearing it, so later checks see it too.
        return isInterrupted() ? ProcessStatus.INTERRUPTED : ProcessStatus.RUNNING;
    }

    public static void increaseProcess(int add) {
        Progress progress = current();
        if (progress != null) {
            // add is in the innermost step's units and clamped, so local 90 plus 20 stops at 100.
            progress.set(progress.local + add, null);
        }
    }

    /** A step that fills the whole of the current position onward, from 0 of its own. */
    public static void startGroupProcess(String name, String messCode) {
        Progress progress = current();
        if (progress != null) {
            // For example, local 30 makes the new step cover 30 to 100 (range 70) of the current
            // one.
            startWrappedProcess(name, messCode, (int) Math.round(progress.local), (int) Math.round(100 - progress.local));
        }
    }

    /** A step whose 0-100 covers start to start + range of the current step. */
    public static void startWrappedProcess(String name, String messCode, int start, int range) {
        Progress progress = current();
        if (progress != null) {
            synchronized (progress) {
                // start and range are in the current step's 0-100 units, not the page's overall
                // percent.
                progress.ranges.push(new double[]{start, range});
                progress.set(0, messCode);
            }
        }
    }

    /** Ends the innermost step: the enclosing one stands at the step's end. */
    public static void endProcess() {
        Progress progress = current();
        if (progress != null) {
            synchronized (progress) {
                // With no wrapped step, poll gives null and the outermost value goes to 100.
                // Ending step [20, 50] leaves the enclosing step at 70.
                double[] range = progress.ranges.poll();
                progress.set(range == null ? 100 : range[0] + range[1], null);
            }
        }
    }

    /** Forgets the progress of this thread's key. */
    public static void releaseProcess() {
        String key = getProgressKey();
        if (key != null) {
            // A later update under the same key starts a fresh Progress at 0.
            PROGRESSES.remove(key);
        }
    }

    /** True when the thread doing the work was interrupted (the page started it again or left). */
    public static boolean isInterrupted() {
        // Unlike Thread.interrupted(), this leaves the flag set.
        return Thread.currentThread().isInterrupted();
    }

    private static Progress current() {
        String key = getProgressKey();
        // Creates the entry on demand. getProgress only reads and never creates one.
        return key == null ? null : PROGRESSES.computeIfAbsent(key, k -> new Progress());
    }
}
