/*
 * Turns an export snapshot command into the event that ExportSnapshotPort takes, copying every
 * setting across field by field. The public from builds the top-level event, and mapConfig hands
 * each nested part to its own private mapping extension in the companion. The mappers keep no
 * state and call nothing beyond these constructors.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand.ExportSnapshotConfigCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand.ExportSnapshotConfigCommand.ProfileConfigurationCommand

data class ExportSnapshotEvent(
    val config: ExportSnapshotConfigEvent,
    val profileCode: String?

) {
    /**
     * The domains and tags flags are plain booleans, while a null functions or decisionTables
     * filter means the command gave no filter for that kind.
     */
    data class ExportSnapshotConfigEvent(
        val domains: Boolean,
        val tags: Boolean,
        val functions: ConfigFilterEvent?,
        val decisionTables: ConfigFilterEvent?,
        val profileConfiguration: ProfileConfigurationEvent
    )

    /**
     * One filter shape serves both functions and decision tables, so both kinds are filtered by
     * the same three criteria.
     */
    data class ConfigFilterEvent(
        val nameStartsWith: Set<String>,
        val filterByTags: Set<String>,
        val onlyFromActiveSession: Boolean
    )
    /**
     * withContext stays nullable, so a flag that was never set reaches the port as null rather
     * than false.
     */
    data class ProfileConfigurationEvent(
        val withContext: Boolean?,
        val sourceProfileCodes: Set<String>
    )

    companion object {
        /**
         * profileCode is carried over as it stands, including null.
         */
        fun from(input: ExportSnapshotCommand): ExportSnapshotEvent {
            return ExportSnapshotEvent(
                config = input.config.mapConfig(),
                profileCode = input.profileCode
            )
        }

        private fun ExportSnapshotConfigCommand.mapConfig(): ExportSnapshotConfigEvent {
            return ExportSnapshotConfigEvent(
                domains = this.domains,
                tags = this.tags,
                functions = this.functions.mapFunctionsConfig(),
                decisionTables = this.decisionTables.mapDecisionTablesConfig(),
                profileConfiguration = this.profileConfiguration.mapProfileConfig()
            )
        }

        private fun ProfileConfigurationCommand.mapProfileConfig(): ProfileConfigurationEvent =
            ProfileConfigurationEvent(
                withContext = this.withContext,
                sourceProfileCodes = this.sourceProfileCodes
            )

        /**
         * A missing filter on the command maps to null instead of an empty filter, so "no filter"
         * and "filter with empty sets" stay distinct for the adapter.
         */
        private fun ExportSnapshotConfigCommand.ConfigFilter?.mapFunctionsConfig() =
            this?.let {
                ConfigFilterEvent(
                    nameStartsWith = it.nameStartsWith,
                    filterByTags = it.filterByTags,
                    onlyFromActiveSession = it.onlyFromActiveSession
                )
            }

        /**
         * This has the same body as mapFunctionsConfig, so a change to how filters map has to be
         * made in both places to keep the two kinds alike.
         */
        private fun ExportSnapshotConfigCommand.ConfigFilter?.mapDecisionTablesConfig() =
            this?.let {
                ConfigFilterEvent(
                    nameStartsWith = it.nameStartsWith,
                    filterByTags = it.filterByTags,
                    onlyFromActiveSession = it.onlyFromActiveSession
                )
            }

    }

}
