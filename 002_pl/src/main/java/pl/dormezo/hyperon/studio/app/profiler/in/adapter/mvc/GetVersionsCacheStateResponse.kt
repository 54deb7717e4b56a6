/*
 * Web view of one cached version; from copies every field of the result by name.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetVersionsCacheStateResult

data class GetVersionsCacheStateResponse(
    val id: Int,
    val regionId: Int,
    val regionCode: String?,
    val number: String?,
    val active: Boolean,
    val desc: String?,
    val configurationProfile: String?
) {
    companion object {
        /**
         * Named arguments keep regionCode, number, desc and configurationProfile, all nullable
         * strings, from being swapped unnoticed.
         */
        fun from(result: GetVersionsCacheStateResult) = GetVersionsCacheStateResponse(
            id = result.id,
            regionId = result.regionId,
            regionCode = result.regionCode,
            number = result.number,
            active = result.active,
            desc = result.desc,
            configurationProfile = result.configurationProfile
        )
    }
}
