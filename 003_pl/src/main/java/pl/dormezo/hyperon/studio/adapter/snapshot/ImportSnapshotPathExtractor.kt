/*
 * Turns an import result into a path-like label for what was imported. Function and parameter
 * results supply their own path, tag and profile results a single code, and domain results a fixed
 * label. Profile-scoped results join their parts with slashes. Any subtype not handled here throws
 * UnsupportedOperationException.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.mpp.imports.ImportResult
import pl.dormezo.mpp.imports.domain.DomainImportResult
import pl.dormezo.mpp.imports.function.FunctionImportResult
import pl.dormezo.mpp.imports.parameter.ParameterImportResult
import pl.dormezo.mpp.imports.profile.ContextImportResult
import pl.dormezo.mpp.imports.profile.ProfileConfigurationImportResult
import pl.dormezo.mpp.imports.profile.ProfileImportResult
import pl.dormezo.mpp.imports.profile.region.RegionImportResult
import pl.dormezo.mpp.imports.profile.region.RegionVersionImportResult
import pl.dormezo.mpp.imports.profile.region.VersionScheduleImportResult
import pl.dormezo.mpp.imports.tag.TagImportResult
import pl.dormezo.mpp.snapshot.constants.SnapshotPath

object ImportSnapshotPathExtractor {

    /**
     * Fixed segments placed between the result's own codes when labels are built.
     */
    private const val DOMAIN_DEFINITION = "DOMAIN_DEFINITION"
    private const val REGIONS = "regions"
    private const val VERSIONS = "versions"
    private const val SEPARATOR = "/"
    private const val CONTEXT = "Context"
    private const val SCHEDULE = "(Schedule)"

    /**
     * The first matching branch decides the label. The function, parameter, tag, profile and
     * validation branches return the property as it is, so a null there is returned unchanged.
     */
    fun findPath(result: ImportResult): String? {
        // listOfNotNull drops null parts before joining. A region version with profile P, region R
        // and version 3 gives P/regions/R/versions/3, its schedule gives P/regions/R/3/(Schedule),
        // and a context result with no profile gives just Context.
        return when (result) {
            is FunctionImportResult -> result.path
            is ParameterImportResult -> result.path
            is TagImportResult -> result.categoryCode
            is ProfileImportResult -> result.profileCode
            is DomainImportResult -> DOMAIN_DEFINITION
            is ContextImportResult -> listOfNotNull(result.profileCode, CONTEXT).joinToString(SEPARATOR)
            is ProfileConfigurationImportResult -> listOfNotNull(
                result.profileCode,
                SnapshotPath.PROFILE_CONFIG.getPath()
            ).joinToString(SEPARATOR)

            is RegionImportResult -> listOfNotNull(
                result.profileCode,
                REGIONS,
                result.regionCode
            ).joinToString(SEPARATOR)

            is VersionScheduleImportResult -> listOfNotNull(
                result.profileCode,
                REGIONS,
                result.regionCode,
                result.version,
                SCHEDULE
            ).joinToString(SEPARATOR)

            is RegionVersionImportResult -> listOfNotNull(
                result.profileCode,
                REGIONS,
                result.regionCode,
                VERSIONS,
                result.version
            ).joinToString(SEPARATOR)

            is DomainValidationErrorResult -> result.level
            else -> throw UnsupportedOperationException("Unknown ImportResult type ${result::class.java}")
        }
    }
}
