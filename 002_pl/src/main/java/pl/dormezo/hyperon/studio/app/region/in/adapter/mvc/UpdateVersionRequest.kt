/*
 * Holds a version update body and folds it into UpdateVersionCommand.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.region.dto.UpdateVersionCommand

data class UpdateVersionRequest(val description: String?) {
    /**
     * The codes come from the caller, and the description, null included, is passed through
     * unchanged with no length constraint.
     */
    fun toCommand(regionCode: String, versionNumber: String, profileCode: String): UpdateVersionCommand =
            UpdateVersionCommand(
                    regionCode = regionCode,
                    versionNumber = versionNumber,
                    profileCode = profileCode,
                    UpdateVersionCommand.UpdateVersion(description)
            )
}
