/*
 * Asks the output port to delete a test case, which it names only by name.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

data class DeleteTestCaseEvent(val name: String)
