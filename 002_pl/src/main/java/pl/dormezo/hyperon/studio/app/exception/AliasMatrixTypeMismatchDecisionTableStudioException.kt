package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * Master table matrix type must match alias matrix type.
 */
class AliasMatrixTypeMismatchDecisionTableStudioException :
    StudioException(
    "Alias should have the same matrix type as master",
    MessageCode.ALIAS_TYPE_MISMATCH
)
