/*
 * Signals a duplicate domain type code under a validation message code, quoting the code in single
 * quotes.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class DomainTypeWithCodeAlreadyExistsStudioException(typeCode: String) :
    StudioException(
    "Domain type with code: '$typeCode' already exists",
    MessageCode.VALIDATION_DOMAIN_TYPE_WITH_CODE_ALREADY_EXISTS,
    params = arrayOf(typeCode)
)
