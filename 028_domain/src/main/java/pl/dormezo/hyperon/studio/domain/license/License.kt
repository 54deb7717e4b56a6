package pl.dormezo.hyperon.studio.domain.license

import java.time.LocalDateTime

/**
 * A stored licence as the studio lists it; validTo is null for a licence without an end date.
 */
data class License(
    val validFrom: LocalDateTime,
    val validTo: LocalDateTime?,
    val licenseNumber: String,
    val licensee: String,
    val permittedCpuCores: Int?,
    val specialConditions: String?
)
