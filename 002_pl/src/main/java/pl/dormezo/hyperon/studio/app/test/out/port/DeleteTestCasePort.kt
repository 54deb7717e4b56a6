/*
 * Outbound contract that consumes a DeleteTestCaseEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

interface DeleteTestCasePort {
    fun handle(event: DeleteTestCaseEvent)
}
