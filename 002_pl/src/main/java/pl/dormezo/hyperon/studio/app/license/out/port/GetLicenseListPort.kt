/*
 * Outbound source of License domain objects; it takes no query or filter.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

import pl.dormezo.hyperon.studio.domain.license.License

interface GetLicenseListPort {
    fun handle(): List<License>
}
