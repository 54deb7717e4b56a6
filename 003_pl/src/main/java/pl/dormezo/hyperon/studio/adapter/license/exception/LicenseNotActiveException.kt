/*
 * Studio exception for a license that is not active, tagged LICENSE_NOT_ACTIVE with the license
 * code, keeping the underlying cause.
 */
package pl.dormezo.hyperon.studio.adapter.license.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class LicenseNotActiveException(
    licenseCode: String,
    throwable: Throwable,
) : StudioException(
    "License: $licenseCode not active.",
    MessageCode.LICENSE_NOT_ACTIVE,
    licenseCode,
    cause = throwable,
)
