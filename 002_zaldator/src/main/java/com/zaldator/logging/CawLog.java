package com.zaldator.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The project's log: one java.util.logging logger named "com.zaldator", so the host's logging
 * settings decide where the lines go.
 */
public class CawLog {

    /**
     * Every method logs through this one logger, so a level set for "com.zaldator" in the host's
     * logging settings filters all of them.
     */
    private static final Logger LOGGER = Logger.getLogger("com.zaldator");

    public static void info(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        LOGGER.info(String.valueOf(msg));
    }

    public static void warn(Object msg) {
        LOGGER.warning(String.valueOf(msg));
    }

    /**
     * A throwable is logged with its stack trace, anything else as its text.
     */
    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            logException((Throwable) msg);
        } else {
            LOGGER.severe(String.valueOf(msg));
        }
    }

    public static void log(Level level, Object msg) {
        LOGGER.log(level, String.valueOf(msg));
    }

    /**
     * The message may hold {0}-style placeholders for params; a throwable among the params is
     * logged with its stack trace.
     */
    public static void log(Level level, String msg, Object[] params) {
        // A throwable is passed as the thrown value only when it is the sole parameter; beside
        // other params it is only formatted into the message.
        if (params != null && params.length == 1 && params[0] instanceof Throwable) {
            LOGGER.log(level, msg, (Throwable) params[0]);
        } else {
            LOGGER.log(level, msg, params);
        }
    }

    public static void logException(Throwable e) {
        // A null throwable logs the text "null" with no stack trace, and a throwable without a
        // message also logs "null".
        LOGGER.log(Level.SEVERE, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }
}
