/*
 * Stand-in for the ESB container, in-process: nodes by name with their MONIT records, a BPEL
 * component and a jsr-181 partner component whose operation reads the request's value as a number.
 */
package esb

import static org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants.IN_OUT

import java.util.logging.Level
import java.util.logging.LogRecord

class Container {

    static final String PARTNER_COMPONENT = 'jsr181-partner'

    static final List<String> PARTNER_SERVICE = ['{http://pns1/}PartnerInterface', '{http://pns1/}PartnerService', 'PartnerEndpoint']

    static final Map<String, String> PARTNER_OPERATIONS = ['{http://pns1/}inOutFailureOperation': IN_OUT.value()]

    final Map<String, List<LogRecord>> logs = [:].withDefault { [] }

    /** Returns the internal service: (operation, mep, payload, flowInstanceId, previousStepId). */
    Closure deployBpel(final String componentName, final String nodeName, final String operationName,
            final String interfaceName, final String serviceName, final String endpointName) {
        return { String operation, String mep, String payload, String flowInstanceId, String previousStepId ->
            provide(nodeName, componentName, [interfaceName, serviceName, endpointName, operation], flowInstanceId, previousStepId) { String stepId ->
                if (operation != operationName) {
                    throw new IllegalArgumentException("Operation $operation is not bound by $serviceName")
                }
                if (PARTNER_OPERATIONS[operation] != mep) {
                    throw new IllegalStateException("Technical error: the partner service offers no $mep operation $operation")
                }
                provide(nodeName, PARTNER_COMPONENT, PARTNER_SERVICE + operation, flowInstanceId, stepId) {
                    Integer.parseInt(payload.replaceAll(/<[^>]*>/, ''))
                }
            }
        }
    }

    private Object provide(final String nodeName, final String component, final List<String> service,
            final String flowInstanceId, final String previousStepId, final Closure work) {
        String stepId = UUID.randomUUID()
        log(nodeName, component, [traceCode: 'provideFlowStepBegin', flowInstanceId: flowInstanceId, flowStepId: stepId,
                flowPreviousStepId: previousStepId] + [['flowInterfaceName', 'flowServiceName', 'flowEndpointName', 'flowOperationName'], service].transpose().collectEntries())
        try {
            return work(stepId)
        } catch (Exception e) {
            log(nodeName, component, [traceCode: 'provideFlowStepFailure', flowInstanceId: flowInstanceId, flowStepId: stepId,
                    failureMessage: e.message])
            throw e
        }
    }

    private void log(final String nodeName, final String component, final Map<String, String> data) {
        LogRecord record = new LogRecord(Level.INFO, 'MONIT')
        record.loggerName = component
        record.parameters = [data] as Object[]
        logs[nodeName] << record
    }
}
