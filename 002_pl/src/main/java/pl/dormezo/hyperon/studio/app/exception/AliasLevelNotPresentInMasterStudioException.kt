/*
 * Reports an alias level code that is absent from the master's input or output levels; the code
 * becomes the only message parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class AliasLevelNotPresentInMasterStudioException(code: String) :
    StudioException(
    "Level code $code must be present in master input or output level",
    MessageCode.ALIAS_LEVEL_CODE_NOT_PRESENT_IN_MASTER,
    params = arrayOf(code)
)
