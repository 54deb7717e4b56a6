/*
 * Fixed-message error for when no domain type is marked as root; it takes no arguments.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainConfigurationRootTypeNotSetStudioException :
    StudioException(
    "None of domain type has been set as root.",
    MessageCode.DOMAIN_CONFIGURATION_ROOT_TYPE_NOT_SET
)
