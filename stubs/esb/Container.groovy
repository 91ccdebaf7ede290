/*
 * Stand-in for the ESB container, in-process: MONIT records by node, a BPEL component and a jsr-181
 * partner component whose operation reads the request's value as a number.
 */
package esb

import static org.ow2.easywsdl.wsdl.api.abstractItf.AbsItfOperation.MEPPatternConstants.IN_OUT

import java.util.logging.Level
import java.util.logging.LogRecord

class Container {

    static final Map<String, String> PARTNER_OPERATIONS = ['{http://pns1/}inOutFailureOperation': IN_OUT.value()]

    final Map<String, List<LogRecord>> logs = [:].withDefault { [] }

    /** Returns the internal service: (operation, mep, payload, flowInstanceId, previousStepId). */
    Closure deployBpel(final String componentName, final String nodeName, final String operationName,
            final String serviceName) {
        return { String operation, String mep, String payload, String flowInstanceId, String previousStepId ->
            provide(logs[nodeName], componentName, flowInstanceId, previousStepId) { String stepId ->
                if (operation != operationName) {
                    throw new IllegalArgumentException("Operation $operation is not bound by $serviceName")
                }
                if (PARTNER_OPERATIONS[operation] != mep) {
                    throw new IllegalStateException("Technical error: the partner service offers no $mep operation $operation")
                }
                provide(logs[nodeName], 'jsr181-partner', flowInstanceId, stepId) {
                    Integer.parseInt(payload.replaceAll(/<[^>]*>/, ''))
                }
            }
        }
    }

    private static Object provide(final List<LogRecord> log, final String component, final String flowInstanceId,
            final String previousStepId, final Closure work) {
        String stepId = UUID.randomUUID()
        Closure record = { String traceCode, Map<String, String> data ->
            LogRecord entry = new LogRecord(Level.INFO, 'MONIT')
            entry.loggerName = component
            entry.parameters = [[traceCode: traceCode, flowInstanceId: flowInstanceId, flowStepId: stepId] + data] as Object[]
            log << entry
        }
        record('provideFlowStepBegin', [flowPreviousStepId: previousStepId])
        try {
            return work(stepId)
        } catch (Exception e) {
            record('provideFlowStepFailure', [failureMessage: e.message])
            throw e
        }
    }
}
