/*
 * Writes error and info reports to this class's java.util.logging logger at SEVERE and INFO,
 * passing on the throwable, which callers may give as null.
 */
package com.zenridor.core.exceptions;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports problems to the log, without a dialog.
 */
public final class MessageUtil {

    private static final Logger LOG = Logger.getLogger(MessageUtil.class.getName());

    private MessageUtil() {
    }

    public static void error(String message, Throwable thrown) {
        LOG.log(Level.SEVERE, message, thrown);
    }

    public static void info(String message, Throwable thrown) {
        LOG.log(Level.INFO, message, thrown);
    }
}
