/*
 * Reports a domain configuration element missing at the given path through
 * StudioResourceNotFoundException, embedding the path in the message text.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainConfigurationElementNotFoundStudioException(path: String) :
    StudioResourceNotFoundException(
    "Element with path: $path not found!",
    MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
)
