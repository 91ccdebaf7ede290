/*
 * Stand-in for the container's provider begin trace data, through which the steps read the keys
 * that it inherits.
 */
package org.ow2.petals.commons.logger

abstract class ProvideFlowStepBeginLogData extends AbstractFlowLogData {
}
