/*
 * Property-less request passed to GetTestCaseListPort to obtain descriptors.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

class GetTestCaseListEvent
