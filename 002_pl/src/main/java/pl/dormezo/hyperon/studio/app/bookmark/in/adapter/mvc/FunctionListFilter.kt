/*
 * Request form of the function list filter. It has the bookmark dto version's eight fields and
 * defaults, but none of its stored-name getters or invoke.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

import java.time.LocalDateTime

data class FunctionListFilter(
    val code: String? = null,
    val publishDateFrom: LocalDateTime? = null,
    val publishDateTo: LocalDateTime? = null,
    val functionBody: String? = null,
    val types: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val regions: List<String> = emptyList(),
    val modifiedBy: String? = null,
)
