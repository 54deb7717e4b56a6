/*
 * Outbound port that applies an update event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.test.out.port

interface UpdateTestCasePort {

    fun handle(event: UpdateTestCaseEvent)
}
