/*
 * Writes each event at INFO level as its name plus the map's toString, for example start
 * {level=3}. A null map prints as start null.
 */
package com.obbelia.service;

import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * The package's event log.
 */
final class Analytics {

    private static final Logger LOG = Logger.getLogger("com.obbelia.service");

    static void logEvent(String event, Hashtable<?, ?> params) {
        LOG.info(event + " " + params);
    }
}
