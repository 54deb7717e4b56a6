package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * The user defined type cannot be used to create an alias.
 */
class AliasCannotBeOfUserDefinedTypeStudioException :
    StudioException(
    "Cannot create alias for user defined type",
    MessageCode.ALIAS_CANNOT_BE_OF_USER_DEFINED_TYPE
)
