/*
 * One cached version: ids, region code, number, active flag, description and configuration
 * profile.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

data class GetVersionsCacheStateResult(
    val id: Int,
    val regionId: Int,
    val regionCode: String?,
    val number: String?,
    val active: Boolean,
    val desc: String?,
    val configurationProfile: String?
)
