/*
 * Outbound port that receives the update event built from an update command.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface UpdateContextTypePort {
    fun handle(event: UpdateContextTypeEvent)
}
