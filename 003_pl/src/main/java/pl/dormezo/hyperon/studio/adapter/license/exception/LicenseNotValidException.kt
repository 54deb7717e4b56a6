/*
 * Studio exception for an invalid, unverifiable or malformed license, tagged LICENSE_NOT_VALID
 * with the code; declared open for subclassing.
 */
package pl.dormezo.hyperon.studio.adapter.license.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

open class LicenseNotValidException(
    licenseCode: String,
    throwable: Throwable,
) : StudioException(
    "License: $licenseCode not valid.",
    MessageCode.LICENSE_NOT_VALID,
    licenseCode,
    cause = throwable,
)
