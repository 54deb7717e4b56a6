/*
 * Builds the grants access check from the single right SYSTEM_CONFIG_ACCESS, without the
 * CONF_PARAMS_R half.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckGetGrantsAccess : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasRight("SYSTEM_CONFIG_ACCESS")
}
