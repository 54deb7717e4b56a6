package pl.dormezo.hyperon.studio.domain.region

import java.time.LocalDateTime

/**
 * One version of a region. active is the version's system-wide flag; each user may still choose
 * another version for himself (see the user versions).
 */
data class RegionVersion(
    val id: Int?,
    val number: String,
    val description: String?,
    val createdAt: LocalDateTime?,
    val createdBy: String?,
    val active: Boolean,
    val authorized: Boolean,
    val authorizedBy: String?,
    val statistic: Statistic? = null
) {
    val systemActive: Boolean
        get() = active
}
