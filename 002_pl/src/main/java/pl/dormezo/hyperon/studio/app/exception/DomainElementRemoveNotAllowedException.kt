/*
 * Blocks removing a domain component element that is still referenced; the paths string is passed
 * whole as one parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainElementRemoveNotAllowedException(paths: String) :
    StudioException(
    "Domain component element is used in the domain configuration elements $paths",
    MessageCode.DOMAIN_ELEMENT_REMOVE_NOT_ALLOWED,
    params = arrayOf(paths)
)
