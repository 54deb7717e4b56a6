/*
 * Outbound contract that receives a ClearContextEvent for one profile code and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface ClearContextPort {
    fun handle(event: ClearContextEvent)
}
