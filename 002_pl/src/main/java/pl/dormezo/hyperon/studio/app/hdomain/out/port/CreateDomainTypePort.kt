/*
 * Outbound contract that accepts a CreateDomainTypeEvent and returns nothing to its caller.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

interface CreateDomainTypePort {
    fun handle(event: CreateDomainTypeEvent)
}
