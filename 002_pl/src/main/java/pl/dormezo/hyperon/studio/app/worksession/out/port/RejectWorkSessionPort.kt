/*
 * Output port that rejects one work session; it returns nothing.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface RejectWorkSessionPort {
    fun handle(event: RejectWorkSessionEvent)
}
