/*
 * Exposes profile read and write checks from AccessByProfileService as Boolean queries keyed by
 * profile code.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.hyperon.common.security.AccessByProfileService

class AccessByProfileServiceWrapper(
    private val accessByProfileService: AccessByProfileService
) {
    fun hasProfileReadRight(profileCode: String): Boolean {
        // Read access is the negation of the service's no-read check.
        return !accessByProfileService.isNoReadRight(profileCode)
    }

    fun hasProfileWriteRight(profileCode: String): Boolean {
        return accessByProfileService.isWriteRight(profileCode)
    }
}
