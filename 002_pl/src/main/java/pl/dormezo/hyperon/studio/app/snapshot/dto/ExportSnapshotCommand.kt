/*
 * Holds the snapshot export options as nested immutable data classes, so the whole command tree
 * gets value equality and copy.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

data class ExportSnapshotCommand(
    val config: ExportSnapshotConfigCommand,
    val profileCode: String?,
) {

    data class ExportSnapshotConfigCommand(
        val domains: Boolean,
        val tags: Boolean,
        val functions: ConfigFilter?,
        val decisionTables: ConfigFilter?,
        val profileConfiguration: ProfileConfigurationCommand,
    ) {

        data class ConfigFilter(
            val nameStartsWith: Set<String>,
            val filterByTags: Set<String>,
            val onlyFromActiveSession: Boolean,
        )

        data class ProfileConfigurationCommand(
            val withContext: Boolean?,
            val sourceProfileCodes: Set<String>,
        )

    }
}
