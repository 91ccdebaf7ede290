/*
 * Stand-in for the WSDL library's abstract operation: only its message exchange patterns, whose
 * value() is the WSDL 2.0 pattern URI.
 */
package org.ow2.easywsdl.wsdl.api.abstractItf

interface AbsItfOperation {

    enum MEPPatternConstants {
        IN_ONLY, IN_OUT

        String value() {
            return 'http://www.w3.org/ns/wsdl/' + name().toLowerCase().replace('_', '-')
        }
    }
}
