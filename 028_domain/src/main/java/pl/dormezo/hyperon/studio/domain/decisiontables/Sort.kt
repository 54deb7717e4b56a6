/*
 * One sort rule that names an output level by code, with an order, a direction and an optional
 * language; sensitive and alphanumeric default to false.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

class Sort(
    val order: Int,
    val outputLevelCode: String,
    val orderDirection: String,
    val language: String?,
    val sensitive: Boolean = false,
    val alphanumeric: Boolean = false
)
