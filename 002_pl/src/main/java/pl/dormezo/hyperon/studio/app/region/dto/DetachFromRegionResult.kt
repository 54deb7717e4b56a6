package pl.dormezo.hyperon.studio.app.region.dto

import pl.dormezo.hyperon.studio.app.common.Status

/**
 * Result of detaching from a region.
 */
data class DetachFromRegionResult(
    val status: Status,
) {
    /**
     * Shared instance; as a data class, it equals any result with SUCCESS status.
     */
    companion object {
        val SUCCESS = DetachFromRegionResult(Status.SUCCESS)
    }
}
