/*
 * Reads the MONIT records that the container logs as log records whose parameter is their data.
 */
package org.ow2.petals.components.stories.util

import java.util.logging.LogRecord

public class LogInfoFinder {

    /** Returns the ordered key to value data of the MONIT record entry. */
    public static Map<String, String> getMonitLogData(final LogRecord entry) {
        return (Map<String, String>) entry.parameters[0]
    }
}
