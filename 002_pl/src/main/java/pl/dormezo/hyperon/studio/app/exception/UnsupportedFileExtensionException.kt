/*
 * Unsupported-extension error; the primary constructor takes a ready message and parameters that
 * default to none.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class UnsupportedFileExtensionException(msg: String, parameters: Array<Any> = arrayOf()) :
	StudioException(msg, MessageCode.UNSUPPORTED_FILE_EXTENSION, parameters) {

	/**
	 * E.g. "csv" yields "file with extension csv is not supported", with "csv" as the parameter.
	 */
	constructor(extension: String) : this("file with extension $extension is not supported", arrayOf(extension))
}
