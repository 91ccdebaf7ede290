/*
 * JBehave step definitions for stories that check the MONIT trace records logged when a BPEL
 * internal service fails because of its partner service. The class reuses the setup, request and
 * log-checking helpers of IdentifyBpelProviderBeginStepSteps. Given steps bind the process, When
 * steps send the requests, and Then steps verify the records in the shared logEntries array. The
 * Then steps depend on story order: each later record check reads entries stored by earlier ones,
 * so the second, third and fourth records must be checked in that sequence.
 */
package org.ow2.petals.se.bpel.steps

import org.jbehave.core.annotations.Alias
import org.jbehave.core.annotations.Given
import org.jbehave.core.annotations.Then
import org.jbehave.core.annotations.When
import org.jbehave.core.model.ExamplesTable
import org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants
import org.ow2.petals.commons.logger.AbstractFlowLogData
import org.ow2.petals.commons.logger.ProvideFlowStepBeginLogData
import org.ow2.petals.components.stories.util.LogInfoFinder

public class IdentifyBpelProviderFailureStepSteps extends IdentifyBpelProviderBeginStepSteps {

    /**
     * Intentionally empty: the step only lets the story text match, and nothing is set up or made
     * unavailable here.
     */
    @Given("""a unavailable partner service <partnerInterfaceName>,<partnerServiceName>,<partnerEndpointName>
              with <partnerOperationName>""")
    public void givenANotAvailableInternalServicepartnerInterfaceNamepartnerServiceNamepartnerEndpointNameWithpartnerOperationName(
            final String partnerInterfaceName, final String partnerServiceName, final String partnerEndpointName,
            final String partnerOperationName) {

        // Do nothing

    }

    /**
     * The alias lets both phrasings, with or without the partner-invocation clause, bind to the
     * same method, so either story wording gets the same setup.
     */
    @Given("""a bpel component <componentName> configured on <nodeName>
              so that operation <operationName> of internal service 
              <interfaceName>,<serviceName>,<endpointName> is bound to process
              a flow that invoke this partner service""")
    @Alias("""a bpel component <componentName> configured on <nodeName>
              so that operation <operationName> of internal service 
              <interfaceName>,<serviceName>,<endpointName> is bound to process
              a flow""")
    public void givenABpelComponentConfigured(final String componentName, final String nodeName,
            final String operationName, final String interfaceName, final String serviceName, final String endpointName) {

        // Both phrasings lead to this one inherited binding helper, so the deployed setup does not
        // depend on which wording the story uses.
        doBindBpelProcessToInternalJsr181sService(componentName, nodeName, operationName, interfaceName, serviceName, endpointName)
    }

    @When("""a valid request is received by the bpel internal service with <operationName>,
             the flow instance id <flowInstanceId> and the previous step id <previousStepId>
             and this internal service generates a technical error due to unavailable partner""")
    public void whenAValidRequestIsReceivedByTheBpelInternalService(final String operationName,
            final String flowInstanceId, final String previousStepId) {

        // The technical error named in the step text is not triggered here; the request goes to
        // the given operation and any failure comes from the earlier setup.
        doRequestReceivedByServiceForOperation(operationName, flowInstanceId, previousStepId)
    }

    @When("""a request is received by the bpel internal service with unknown in only operation,
             the flow instance id <flowInstanceId> and the previous step id <previousStepId>""")
    public void whenARequestWithUnknownOperationIsReceivedByTheBpelInternalService(final String flowInstanceId,
            final String previousStepId) {

        // Uses a fixed operation QName, the IN_ONLY exchange pattern and a literal payload in the
        // same namespace, so no story parameter chooses the operation.
        doRequestReceivedByService("{http://pns1/}unknownOperation", MEPPatternConstants.IN_ONLY.value(),
                "<jsr:unknownOperationRequest xmlns:jsr='http://pns1/'>toto</jsr:unknownOperationRequest>",
                flowInstanceId, previousStepId)
    }

    @Then("flowStepId of first record must be equal to flowStepId of second record")
    public void thenFlowStepIdOfFirstRecordMustBeEqualToFlowStepIdOfSecondRecord() {

        // Reads the second record's step id with the ProvideFlowStepBeginLogData key and the first
        // record's with the AbstractFlowLogData key. Both entries must already be stored by
        // earlier Then steps; a missing entry makes the lookup fail before the assertion.
        String flowStepIdOfSecondRecord = LogInfoFinder.getMonitLogData(logEntries[1]).get(
                ProvideFlowStepBeginLogData.FLOW_STEP_ID_PROPERTY_NAME)

        String flowStepIdOfFirstRecord = LogInfoFinder.getMonitLogData(logEntries[0]).get(
                AbstractFlowLogData.FLOW_STEP_ID_PROPERTY_NAME)

        // equals is called on the second record's value, so if that property is missing the step
        // raises a NullPointerException instead of failing the assert.
        assert flowStepIdOfSecondRecord.equals(flowStepIdOfFirstRecord)

    }

    @When("""a valid request with incorrect data for this jsr-181 partner is received by the bpel internal service with <operationName>,
             the flow instance id <flowInstanceId> and the previous step id <previousStepId>""")
    public void whenAValidRequestWithIncorrectDataForThisJsr181PartnerIsReceivedByTheBpelInternalService(
            final String operationName, final String flowInstanceId, final String previousStepId) {

        // Sends an IN_OUT request to a fixed failing operation with a literal payload, so the
        // partner call fails on the data itself and not on availability.
        doRequestReceivedByService("{http://pns1/}inOutFailureOperation", MEPPatternConstants.IN_OUT.value(),
                "<jsr:inOutFailureOperationRequest xmlns:jsr='http://pns1/'>toto</jsr:inOutFailureOperationRequest>",
                flowInstanceId, previousStepId)
    }

    @Then('later, a second MONIT record, known as second record, is logged on <nodeName> by <partnerComponentName> containing strictly following info in this order:$logDataTable')
    public void thenLaterASecondMONITRecordKnownAsSecondRecordIsLoggedOnnodeNameBypartnerComponentNameContainingStrictlyFollowingInfoInThisOrderKeyMatcherValueTraceCodeEqualsProvideFlowStepBegin(
            final String nodeName, final String partnerComponentName, final ExamplesTable logDataTable) {

        // Passes the partner component as the provider to the inherited second-record check, which
        // fills the second slot of the shared entries.
        thenLaterASecondMONITRecordIsLoggedOnNodeNameByProviderComponentNameContainingStrictlyFollowingInfoInThisOrder(
                nodeName, partnerComponentName, logDataTable)
    }

    @Then('later, a third MONIT record, known as third record, is logged on <nodeName> by <partnerComponentName> containing strictly following info in this order:$logDataTable')
    public void thenLaterAThirdMONITRecordKnownAsThirdRecordIsLoggedOnnodeNameBypartnerComponentNameContainingStrictlyFollowingInfoInThisOrderKeyMatcherValueTraceCodeEqualsProvideFlowStepFailureFlowInstanceIdEqualsFlowInstanceIdFlowStepIdRegex(
            final String nodeName, final String partnerComponentName, final ExamplesTable logDataTable) {

        // As with the second record, this delegates to the inherited third-record check with the
        // partner component, which stores the entry that the fourth-record step reads next.
        thenLaterAThirdMONITRecordIsLoggedOnNodeNameByProvidercomponentNameContainingStrictlyFollowingInfoInThisOrder(
                nodeName, partnerComponentName, logDataTable)
    }

    @Then('later, a fourth MONIT record, known as fourth record, is logged on <nodeName> by <componentName> containing strictly following info in this order:$logDataTable')
    public void thenLaterAFourthMONITRecordKnownAsFourthRecordIsLoggedOnnodeNameBycomponentNameContainingStrictlyFollowingInfoInThisOrderKeyMatcherValueTraceCodeEqualsProvideFlowStepFailureFlowInstanceIdEqualsFlowInstanceIdFlowStepIdRegex(
            final String nodeName, final String componentName, final ExamplesTable logDataTable) {

        // Uses logEntries[2] as the previous entry, so the third-record step must run first; the
        // result goes into slot 3 for any later step.
        logEntries[3] = checkCurrentLogEntry(nodeName, componentName, logDataTable, logEntries[2])
    }
}
