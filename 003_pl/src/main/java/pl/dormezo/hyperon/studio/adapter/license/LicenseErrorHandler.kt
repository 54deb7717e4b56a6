/*
 * Translates a failure from the license domain into the studio's own license exceptions, choosing
 * by the innermost cause and carrying the license code and the original throwable along. Callers
 * pass whatever they caught, and the method never returns normally.
 */
package pl.dormezo.hyperon.studio.adapter.license

import java.security.SignatureException

import org.apache.commons.lang3.exception.ExceptionUtils
import org.xml.sax.SAXParseException

import pl.dormezo.hyperon.license.domain.model.LicenseAlreadyActivatedException
import pl.dormezo.hyperon.license.domain.model.LicenseNotActiveException
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException
import pl.dormezo.hyperon.license.infrastructure.encoding.MalformedLicenseException

internal object LicenseErrorHandler {

    internal fun handle(exc: Throwable, licenseCode: String) {
        // Matching uses the root cause, so a domain exception wrapped inside other exceptions
        // still maps; for example a SAXParseException buried under a wrapper becomes the studio
        // LicenseNotValidException. Unmatched causes rethrow the original exc unchanged.
        when (ExceptionUtils.getRootCause(exc)) {
            is LicenseAlreadyActivatedException ->
                throw pl.dormezo.hyperon.studio.adapter.license.exception.LicenseAlreadyActivatedException(
                    licenseCode,
                    exc,
                )

            is LicenseNotActiveException -> throw pl.dormezo.hyperon.studio.adapter.license.exception.LicenseNotActiveException(
                licenseCode,
                exc,
            )

            is LicenseNotValidException,
            is SignatureException,
            is SAXParseException,
            is MalformedLicenseException,
            -> throw pl.dormezo.hyperon.studio.adapter.license.exception.LicenseNotValidException(
                licenseCode,
                exc,
            )

            else -> throw exc
        }
    }

}
