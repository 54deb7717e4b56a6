/*
 * Wraps a failure while processing a file; the cause's message, falling back to an empty string
 * when null, becomes the second parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnprocessableEntityException(fileName: String, exception: Throwable) :
	StudioException("Failed during process file: $fileName", MessageCode.UNPROCESSABLE_ENTITY, arrayOf(fileName, exception.message ?: ""), exception)
