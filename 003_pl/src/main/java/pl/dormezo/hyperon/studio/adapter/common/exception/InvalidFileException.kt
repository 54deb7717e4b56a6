/*
 * Declared as an object, so every throw reuses one instance carrying message code INVALID_FILE.
 */
package pl.dormezo.hyperon.studio.adapter.common.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

object InvalidFileException : StudioException("Invalid file.", MessageCode.INVALID_FILE)
