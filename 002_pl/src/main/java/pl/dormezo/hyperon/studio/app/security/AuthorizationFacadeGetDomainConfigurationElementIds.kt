/*
 * Turns domain configuration paths into element ids. It sends one lookup to the facade's port for
 * each path in the given profile and collects the ids it finds.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementEvent

internal class AuthorizationFacadeGetDomainConfigurationElementIds(
    private val paths: Set<String>,
    private val facade: AuthorizationFacade,
    private val profileCode: String
): Function0<Set<Int>> {
  override fun invoke(): Set<Int> {
    val port = facade.getDomainConfigurationElementPort
    // The sequence is lazy, so the port is called path by path only when toSet pulls the values.
    return paths.asSequence()
        .map { GetDomainConfigurationElementEvent(it, profileCode) }
        .map { port.handle(it) }
        .mapNotNull { it.domainElement }
        .mapNotNull { it.id }
        .toSet()
  }
}
