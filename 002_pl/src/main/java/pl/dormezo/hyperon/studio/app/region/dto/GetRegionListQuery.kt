package pl.dormezo.hyperon.studio.app.region.dto

/**
 * Query for the list of regions of a profile.
 */
class GetRegionListQuery(
    val profileCode: String,
)
