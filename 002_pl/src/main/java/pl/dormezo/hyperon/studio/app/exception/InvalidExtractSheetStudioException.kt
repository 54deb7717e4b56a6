/*
 * Flags an invalid extract sheet, letting the caller pick the message code and any number of
 * parameters.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class InvalidExtractSheetStudioException(messageCode: MessageCode, vararg parameters: Any) : StudioException(
    "Invalid sheet with extract",
    messageCode,
    arrayOf(*parameters)
)
