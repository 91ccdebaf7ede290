/*
 * JBehave steps binding a BPEL process, sending it requests and checking its MONIT records in order.
 */
package org.ow2.petals.se.bpel.steps

import esb.Container
import java.util.logging.LogRecord
import org.jbehave.core.annotations.Then
import org.jbehave.core.model.ExamplesTable
import org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants
import org.ow2.petals.components.stories.util.LogInfoFinder

/**
 * Keeps one container per scenario and remembers the record each Then step matched, so that every
 * later check searches only after the record found before it.
 */
public class IdentifyBpelProviderBeginStepSteps {

    /**
     * Each slot holds the record that the numbered step matched, in step order; a later step
     * passes the slot before its own as the point to search after.
     */
    protected final LogRecord[] logEntries = new LogRecord[4]

    /**
     * Replaced on every bind, so records from an earlier scenario are dropped; binding must happen
     * before any record check, since checkCurrentLogEntry reads this container's logs.
     */
    private Container container

    /**
     * Closure from deployBpel, called with the operation, MEP, payload, flow instance id and
     * previous step id, in that order.
     */
    private Closure bpelInternalService

    protected void doBindBpelProcessToInternalJsr181sService(final String componentName, final String nodeName,
            final String operationName, final String interfaceName, final String serviceName, final String endpointName) {

        container = new Container()
        bpelInternalService = container.deployBpel(componentName, nodeName, operationName, serviceName)
    }

    /**
     * Sends a fixed one-element payload with the in-out pattern and leaves the rest of the call to
     * doRequestReceivedByService.
     */
    protected void doRequestReceivedByServiceForOperation(final String operationName, final String flowInstanceId,
            final String previousStepId) {

        doRequestReceivedByService(operationName, MEPPatternConstants.IN_OUT.value(), '<request>1</request>', flowInstanceId,
                previousStepId)
    }

    protected void doRequestReceivedByService(final String operationQName, final String mep, final String payload,
            final String flowInstanceId, final String previousStepId) {

        // Only Exception and its subclasses are caught here, so an Error or a failed assert still
        // ends the step.
        try {
            bpelInternalService(operationQName, mep, payload, flowInstanceId, previousStepId)
        } catch (Exception expected) {
            // The stories check the records that a failing exchange leaves.
        }
    }

    @Then('a first MONIT record is logged on <nodeName> by <componentName> containing strictly following info in this order:$logDataTable')
    public void thenAFirstMONITRecordIsLoggedOnNodeNameByComponentNameContainingStrictlyFollowingInfoInThisOrder(
            final String nodeName, final String componentName, final ExamplesTable logDataTable) {

        // A null previous record gives indexOf -1 as long as the log holds no null, so drop(0)
        // keeps the whole log and the search starts at its first record.
        logEntries[0] = checkCurrentLogEntry(nodeName, componentName, logDataTable, null)
    }

    @Then('later, a second MONIT record is logged on <nodeName> by <providerComponentName> containing strictly following info in this order:$logDataTable')
    public void thenLaterASecondMONITRecordIsLoggedOnNodeNameByProviderComponentNameContainingStrictlyFollowingInfoInThisOrder(
            final String nodeName, final String providerComponentName, final ExamplesTable logDataTable) {

        // The search covers only records logged after the one the first step matched.
        logEntries[1] = checkCurrentLogEntry(nodeName, providerComponentName, logDataTable, logEntries[0])
    }

    public void thenLaterAThirdMONITRecordIsLoggedOnNodeNameByProvidercomponentNameContainingStrictlyFollowingInfoInThisOrder(
            final String nodeName, final String providerComponentName, final ExamplesTable logDataTable) {

        logEntries[2] = checkCurrentLogEntry(nodeName, providerComponentName, logDataTable, logEntries[1])
    }

    protected LogRecord checkCurrentLogEntry(final String nodeName, final String componentName,
            final ExamplesTable logDataTable, final LogRecord previousEntry) {

        List<LogRecord> log = container.logs[nodeName]
        // indexOf relies on equals, which LogRecord does not override, so it finds that same
        // instance. Example: log [A by bpel, B by partner, C by partner] with previous A gives
        // drop(1) = [B, C] and finds B; with previous B it gives drop(2) = [C].
        LogRecord entry = log.drop(log.indexOf(previousEntry) + 1).find { it.loggerName == componentName }
        assert entry != null : "No MONIT record logged on $nodeName by $componentName after the previous one"
        Map<String, String> data = LogInfoFinder.getMonitLogData(entry)
        List<Map<String, String>> rows = logDataTable.rows
        // Lists are compared here, so the keys must be the same and in the same order as the table
        // rows; an extra, missing or moved key fails.
        assert data.keySet() as List == rows*.key : "The MONIT record holds other keys: $data"
        rows.each { row ->
            String value = data[row.key]
            // With the regex matcher, ==~ must match the whole value, so a 36-character id passes
            // .{36} but fails .{35}; any other matcher text compares for plain equality.
            assert (row.matcher == 'regex' ? value ==~ row.value : value == row.value) : "${row.key} does not match: $data"
        }
        return entry
    }
}
