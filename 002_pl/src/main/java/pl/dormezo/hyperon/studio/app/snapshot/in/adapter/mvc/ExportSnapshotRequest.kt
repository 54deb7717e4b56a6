/*
 * Binds the body of a snapshot export request and turns it into an ExportSnapshotCommand. The
 * validation annotations check the body first. toCommand then copies every flag and filter into
 * the command's own nested types, and the caller supplies the profile code separately.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import javax.validation.Valid

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand

data class ExportSnapshotRequest(
    @field:EachNotBlank
    val sourceProfileCodes: Set<String>,
    val domains: Boolean,
    val tags: Boolean,
    @field:Valid
    val functions: ConfigFilter?,
    @field:Valid
    val decisionTables: ConfigFilter?,
    val profile: ProfileConfigurationRequest?,
) {
    data class ConfigFilter(
        val nameStartsWith: Set<String>,
        @field:EachNotBlank
        val filterByTags: Set<String>,
        val onlyFromActiveSession: Boolean,
    )

    data class ProfileConfigurationRequest(
        val withContext: Boolean,
    )

    /**
     * profileCode comes from the caller, not from the body, and may be null. It passes into the
     * command unchanged.
     */
    fun toCommand(profileCode: String?) =
        ExportSnapshotCommand(mapConfig(), profileCode)

    /**
     * A missing functions or decisionTables filter stays null in the command. profileConfiguration
     * is always built: with no profile, withContext becomes null while sourceProfileCodes are
     * still passed.
     */
    private fun mapConfig() =
        ExportSnapshotCommand.ExportSnapshotConfigCommand(
            domains = this.domains,
            tags = this.tags,
            functions = functions?.let {
                ExportSnapshotCommand.ExportSnapshotConfigCommand.ConfigFilter(
                    it.nameStartsWith,
                    it.filterByTags,
                    it.onlyFromActiveSession
                )
            },
            decisionTables = decisionTables?.let {
                ExportSnapshotCommand.ExportSnapshotConfigCommand.ConfigFilter(
                    it.nameStartsWith,
                    it.filterByTags,
                    it.onlyFromActiveSession
                )
            },
            profileConfiguration =
            ExportSnapshotCommand.ExportSnapshotConfigCommand.ProfileConfigurationCommand(
                this.profile?.withContext,
                this.sourceProfileCodes
            ),
        )
}
