Scenario: unavailable partner

Given a unavailable partner service <partnerInterfaceName>,<partnerServiceName>,<partnerEndpointName>
with <partnerOperationName>
And a bpel component <componentName> configured on <nodeName>
so that operation <operationName> of internal service
<interfaceName>,<serviceName>,<endpointName> is bound to process
a flow that invoke this partner service
When a valid request is received by the bpel internal service with <operationName>,
the flow instance id <flowInstanceId> and the previous step id <previousStepId>
and this internal service generates a technical error due to unavailable partner
Then a first MONIT record is logged on <nodeName> by <componentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepBegin|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|flowPreviousStepId|equals|<previousStepId>|
Then later, a second MONIT record is logged on <nodeName> by <providerComponentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepFailure|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|failureMessage|regex|Technical error: .*|
Then flowStepId of first record must be equal to flowStepId of second record

Examples:
|nodeName|componentName|providerComponentName|operationName|interfaceName|serviceName|endpointName|flowInstanceId|previousStepId|partnerInterfaceName|partnerServiceName|partnerEndpointName|partnerOperationName|
|node1|bpel|bpel|{http://pns1/}unavailableOperation|{http://bpel/}Itf|{http://bpel/}Service|Endpoint|flow-1|step-0|{http://pns1/}PartnerInterface|{http://pns1/}PartnerService|PartnerEndpoint|{http://pns1/}unavailableOperation|

Scenario: unknown in-only operation

Given a bpel component <componentName> configured on <nodeName>
so that operation <operationName> of internal service
<interfaceName>,<serviceName>,<endpointName> is bound to process
a flow
When a request is received by the bpel internal service with unknown in only operation,
the flow instance id <flowInstanceId> and the previous step id <previousStepId>
Then a first MONIT record is logged on <nodeName> by <componentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepBegin|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|flowPreviousStepId|equals|<previousStepId>|
Then later, a second MONIT record is logged on <nodeName> by <providerComponentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepFailure|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|failureMessage|regex|.*unknownOperation is not bound.*|
Then flowStepId of first record must be equal to flowStepId of second record

Examples:
|nodeName|componentName|providerComponentName|operationName|interfaceName|serviceName|endpointName|flowInstanceId|previousStepId|
|node1|bpel|bpel|{http://pns1/}inOutFailureOperation|{http://bpel/}Itf|{http://bpel/}Service|Endpoint|flow-2|step-0|

Scenario: incorrect data for the jsr-181 partner

Given a bpel component <componentName> configured on <nodeName>
so that operation <operationName> of internal service
<interfaceName>,<serviceName>,<endpointName> is bound to process
a flow that invoke this partner service
When a valid request with incorrect data for this jsr-181 partner is received by the bpel internal service with <operationName>,
the flow instance id <flowInstanceId> and the previous step id <previousStepId>
Then a first MONIT record is logged on <nodeName> by <componentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepBegin|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|flowPreviousStepId|equals|<previousStepId>|
Then later, a second MONIT record, known as second record, is logged on <nodeName> by <partnerComponentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepBegin|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|flowPreviousStepId|regex|.{36}|
Then later, a third MONIT record, known as third record, is logged on <nodeName> by <partnerComponentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepFailure|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|failureMessage|regex|.*"toto".*|
Then later, a fourth MONIT record, known as fourth record, is logged on <nodeName> by <componentName> containing strictly following info in this order:
|key|matcher|value|
|traceCode|equals|provideFlowStepFailure|
|flowInstanceId|equals|<flowInstanceId>|
|flowStepId|regex|.{36}|
|failureMessage|regex|.*"toto".*|

Examples:
|nodeName|componentName|partnerComponentName|operationName|interfaceName|serviceName|endpointName|flowInstanceId|previousStepId|
|node1|bpel|jsr181-partner|{http://pns1/}inOutFailureOperation|{http://bpel/}Itf|{http://bpel/}Service|Endpoint|flow-3|step-0|
