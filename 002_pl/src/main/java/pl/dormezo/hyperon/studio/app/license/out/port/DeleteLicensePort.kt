/*
 * Outbound sink for delete events; returning normally counts as success.
 */
package pl.dormezo.hyperon.studio.app.license.out.port

interface DeleteLicensePort {
    fun handle(event: DeleteLicenseEvent)
}
