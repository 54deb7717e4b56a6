/*
 * Identifies a test case by name; profileCode may be null.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

data class GetTestCaseEvent(val name: String, val profileCode: String?)
