/*
 * Stand-in for the container's provider begin trace data.
 */
package org.ow2.petals.commons.logger

abstract class ProvideFlowStepBeginLogData extends AbstractFlowLogData {
}
