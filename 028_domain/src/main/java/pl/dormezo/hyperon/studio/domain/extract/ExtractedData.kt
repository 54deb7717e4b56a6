/*
 * Holds an extracted item's code, hash and optional region, with equality checks that compare
 * hashes and trimmed regions.
 */
package pl.dormezo.hyperon.studio.domain.extract

data class ExtractedData(
    val code: String,
    val sha: String,
    val region: String?
) {
    fun isShaEqual(other: ExtractedData?): Boolean {
        return other != null && sha == other.sha
    }

    fun isRegionEqual(other: ExtractedData?): Boolean {
        return if (other != null) {
            // Null and whitespace-only regions both become empty, so null against "  " counts as
            // equal.
            region?.trim() ?: "" == other.region?.trim() ?: ""
        } else {
            region == null
        }
    }
}
