/*
 * Outbound contract that consumes an ImportContextEvent carrying a stream and a profile code, and
 * returns nothing.
 */
package pl.dormezo.hyperon.studio.app.context.out.port

interface ImportContextPort {
    fun handle(event: ImportContextEvent)
}
