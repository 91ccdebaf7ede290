/*
 * Stand-in for the container's base of flow trace data: the name of the flow step id key.
 */
package org.ow2.petals.commons.logger

abstract class AbstractFlowLogData {

    static final String FLOW_STEP_ID_PROPERTY_NAME = 'flowStepId'
}
