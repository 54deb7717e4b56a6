/*
 * Holds the decoded license fields. validTo, permittedCpuCores and specialConditions may be null,
 * and only validFrom can be reassigned.
 */
package pl.dormezo.hyperon.studio.app.license.dto

import java.time.LocalDateTime

data class DecodeLicenseResult(
    var validFrom: LocalDateTime,
    val validTo: LocalDateTime?,
    val licenseNumber: String,
    val licensee: String,
    val permittedCpuCores: Int?,
    val specialConditions: String?
) {

}
