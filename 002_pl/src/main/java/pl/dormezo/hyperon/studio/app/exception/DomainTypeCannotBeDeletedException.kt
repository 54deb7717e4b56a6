/*
 * Rejects deleting a domain type that is still in use, with the type code as the single message
 * parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainTypeCannotBeDeletedException(typeCode: String) :
    StudioException(
    "Domain type with code: $typeCode cannot be deleted because is in use",
    MessageCode.DOMAIN_TYPE_CANNOT_BE_DELETED,
    params = arrayOf(typeCode)
)
