/*
 * Identifies the region to read by its code and profile code.
 */
package pl.dormezo.hyperon.studio.app.region.dto

data class GetRegionQuery(
    val regionCode: String,
    val profileCode: String
)
