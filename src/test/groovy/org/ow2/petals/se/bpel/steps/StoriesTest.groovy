/*
 * Runs the whole story through StoryRunner, then calls the first record check directly. It checks
 * that the check rejects a changed value, a regex of the wrong length, keys in another order, and
 * a node that holds no record.
 */
package org.ow2.petals.se.bpel.steps

import static org.junit.Assert.assertThrows

import org.jbehave.core.model.ExamplesTable
import org.junit.Test

class StoriesTest {

    @Test
    void storiesPass() {
        StoryRunner.main()
    }

    @Test
    void recordCheckFailsOnAnotherValueOrKeyOrderAndOnAMissingRecord() {
        IdentifyBpelProviderFailureStepSteps steps = new IdentifyBpelProviderFailureStepSteps()
        steps.givenABpelComponentConfigured('bpel', 'n', 'o', 'I', 'S', 'E')
        steps.whenARequestWithUnknownOperationIsReceivedByTheBpelInternalService('f', 's')
        List<String> rows = ['traceCode|equals|provideFlowStepBegin', 'flowInstanceId|equals|f', 'flowStepId|regex|.{36}',
                'flowPreviousStepId|equals|s']
        // Builds a table with the header key|matcher|value and wraps each row in pipes, so every
        // call checks the first bpel record on the given node.
        Closure check = { String nodeName, List<String> table ->
            steps.thenAFirstMONITRecordIsLoggedOnNodeNameByComponentNameContainingStrictlyFollowingInfoInThisOrder(
                    nodeName, 'bpel', new ExamplesTable((['key|matcher|value'] + table).collect { "|$it|" }.join('\n')))
        }
        check('n', rows)
        // Each expected message fragment is paired with its table; tail plus head moves traceCode
        // to the end, so only the key order differs.
        ['flowInstanceId does not match': rows.collect { it.replace('|f', '|g') },
         'flowStepId does not match': rows.collect { it.replace('{36}', '{35}') },
         'other keys': rows.tail() + rows.head(),
         'No MONIT record': rows].each { message, table ->
            String nodeName = message.startsWith('No') ? 'm' : 'n'
            assert assertThrows(AssertionError) { check(nodeName, table) }.message.contains(message)
        }
    }
}
