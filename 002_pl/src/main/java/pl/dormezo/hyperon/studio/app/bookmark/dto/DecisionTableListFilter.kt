package pl.dormezo.hyperon.studio.app.bookmark.dto

import java.time.LocalDateTime

data class DecisionTableListFilter(
    val code: String? = null,
    val publishDateFrom: LocalDateTime? = null,
    val publishDateTo: LocalDateTime? = null,
    val levels: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val regions: List<String> = emptyList(),
    val modifiedBy: String? = null,
)
