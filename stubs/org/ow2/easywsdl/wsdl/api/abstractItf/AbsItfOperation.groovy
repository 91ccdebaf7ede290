/*
 * Stand-in for the WSDL library's abstract operation, of which the steps use only the message
 * exchange patterns: value() gives the WSDL 2.0 pattern URI.
 */
package org.ow2.easywsdl.wsdl.api.abstractItf

interface AbsItfOperation {

    enum MEPPatternConstants {
        IN_ONLY('http://www.w3.org/ns/wsdl/in-only'),
        IN_OUT('http://www.w3.org/ns/wsdl/in-out')

        private final String uri

        MEPPatternConstants(final String uri) {
            this.uri = uri
        }

        String value() {
            return uri
        }
    }
}
