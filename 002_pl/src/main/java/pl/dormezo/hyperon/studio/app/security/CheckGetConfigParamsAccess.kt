/*
 * Builds the config-parameters access check by joining two named right checks through the
 * service's AND.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckGetConfigParamsAccess : (AuthorizationService) -> Element {
    /**
     * Both right codes are literal strings and must match the codes that hasRight looks up;
     * CheckGetGrantsAccess uses the first one alone.
     */
    override fun invoke(service: AuthorizationService): Element =
        service.AND(
            service.hasRight("SYSTEM_CONFIG_ACCESS"),
            service.hasRight("CONF_PARAMS_R")
        )
}
