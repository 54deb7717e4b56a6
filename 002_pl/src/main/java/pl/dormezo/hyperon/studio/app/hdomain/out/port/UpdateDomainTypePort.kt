/*
 * Output port that stores the new state of one domain type and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

interface UpdateDomainTypePort {
    fun handle(event: UpdateDomainTypeEvent)
}
