/*
 * Studio exception for a license number with no match, tagged LICENSE_NOT_FOUND; unlike its
 * siblings it has no cause.
 */
package pl.dormezo.hyperon.studio.adapter.license.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class LicenseNotFoundException(licenseNumber: String) : StudioException(
    "License: $licenseNumber not found!",
    MessageCode.LICENSE_NOT_FOUND,
    licenseNumber,
)
