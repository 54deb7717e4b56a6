/*
 * Saving configuration parameters requires three named rights, SYSTEM_CONFIG_ACCESS, CONF_PARAMS_R
 * and CONF_PARAMS_W, combined by nested AND calls with the first two grouped inside.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

internal object CheckSaveConfigParamsAccess : (AuthorizationService) -> Element {

    override fun invoke(check: AuthorizationService): Element {
        return check.AND(
                check.AND(check.hasRight("SYSTEM_CONFIG_ACCESS"),
                        check.hasRight("CONF_PARAMS_R")),
                check.hasRight("CONF_PARAMS_W"))
    }

}
