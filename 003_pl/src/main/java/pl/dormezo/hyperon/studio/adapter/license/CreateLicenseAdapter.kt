/*
 * Activates a license from its code through LicenseServiceWrapper. Any Throwable raised during
 * activation goes, together with the license code, to LicenseErrorHandler.handle instead of
 * propagating unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.license

import pl.dormezo.hyperon.studio.adapter.core.license.LicenseServiceWrapper
import pl.dormezo.hyperon.studio.app.license.out.port.CreateLicenseEvent
import pl.dormezo.hyperon.studio.app.license.out.port.CreateLicensePort

class CreateLicenseAdapter(private val licenseServiceWrapper: LicenseServiceWrapper) : CreateLicensePort {

    override fun handle(event: CreateLicenseEvent) {
        try {
            licenseServiceWrapper.activate(event.licenseCode)
        } catch (t: Throwable) {
            LicenseErrorHandler.handle(t, event.licenseCode)
        }
    }
}
