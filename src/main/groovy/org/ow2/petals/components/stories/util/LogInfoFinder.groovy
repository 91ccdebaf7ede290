/*
 * Reads the MONIT records that the container logs: a record's first parameter is its ordered data.
 */
package org.ow2.petals.components.stories.util

import java.util.logging.LogRecord

public class LogInfoFinder {

    public static Map<String, String> getMonitLogData(final LogRecord entry) {
        return (Map<String, String>) entry.parameters[0]
    }
}
