/*
 * Output port through which an UpdateDecisionTableEvent is handed on; handle returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface UpdateDecisionTablePort {
    fun handle(event: UpdateDecisionTableEvent)
}
