/*
 * Studio exception for a license that is already activated, tagged LICENSE_ALREADY_ACTIVATED with
 * the license code, keeping the underlying cause.
 */
package pl.dormezo.hyperon.studio.adapter.license.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class LicenseAlreadyActivatedException(
    licenseCode: String,
    throwable: Throwable,
) : StudioException(
    "License: $licenseCode already activated",
    MessageCode.LICENSE_ALREADY_ACTIVATED,
    licenseCode,
    cause = throwable,
)
