/*
 * Holds one decision table's definition: its identity, its matching flags, its input and output
 * levels, its alias links and its region. Every field is read-only except masterLevels, which can
 * be reassigned after construction.
 */
package pl.dormezo.hyperon.studio.domain.decisiontables

import java.time.LocalDateTime

import pl.dormezo.hyperon.studio.domain.region.RegionHeader

open class DecisionTable(
    val id: Int?,
    val code: String,
    val name: String?,
    val description: String?,
    val matchRequired: Boolean,
    val distinct: Boolean,
    val inMemory: Boolean = true,
    val externalSource: Boolean = false,
    val lastUpdate: LocalDateTime? = null,
    val input: Input,
    val output: Output,
    val alias: Boolean = false,
    val masterName: String? = null,
    val aliasNames: List<String> = emptyList(),
    var masterLevels: List<String> = emptyList(),
    val region: RegionHeader? = null,
    val tags: Set<String>?,
    val head: Boolean? = null,
    val profileCode: String? = null) {

    /**
     * Builds a new list with the input levels first and the output levels after them. Index 0 is
     * therefore always an input level whenever any input level exists.
     */
    fun levels(): List<Level> {
        return input.levels + output.levels
    }
}
