/*
 * Output port that publishes one work session; it returns nothing.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface PublishWorkSessionPort {
    fun handle(event: PublishWorkSessionEvent)
}
