/*
 * Holds three Long counts: domain elements, parameters and functions.
 */
package pl.dormezo.hyperon.studio.domain.region

data class Statistic(
    val domainElements: Long,
    val parameters: Long,
    val functions: Long,
)
