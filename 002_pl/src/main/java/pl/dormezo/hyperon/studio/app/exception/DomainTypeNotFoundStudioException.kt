/*
 * Reports an unknown domain type through StudioResourceNotFoundException, passing the code as its
 * parameter array.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainTypeNotFoundStudioException(code: String) :
    StudioResourceNotFoundException(
    "Domain type with code: $code does not exist",
    MessageCode.DOMAIN_TYPE_NOT_FOUND,
    arrayOf(code)
)
