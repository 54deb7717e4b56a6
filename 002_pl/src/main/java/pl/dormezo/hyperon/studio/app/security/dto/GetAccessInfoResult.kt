/*
 * Pairs per-usecase boolean flags with the READ or WRITE rights listed under each tag key.
 */
package pl.dormezo.hyperon.studio.app.security.dto

data class GetAccessInfoResult(
    val usecases: Map<String, Boolean>,
    val tags: Map<String, List<TagRight>>
) {
    enum class TagRight { READ, WRITE }
}
