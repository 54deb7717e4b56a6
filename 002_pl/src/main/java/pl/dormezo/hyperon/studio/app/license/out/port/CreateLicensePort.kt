/*
 * Outbound sink for create events; returning normally counts as success.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

interface CreateLicensePort {
    fun handle(event: CreateLicenseEvent)
}
