/*
 * Wraps a failure to read the context definition file, keeping the original throwable as cause and
 * passing an empty parameter array.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class IncorrectContextDefinitionFileContentStudioException(exception: Throwable) : StudioException(
    "Incorrect content of the context definition file!",
    MessageCode.INCORRECT_CONTEXT_DEFINITION_FILE_CONTENT,
    arrayOf<Any>(),
    exception
)
