package pl.dormezo.hyperon.studio.domain.test

import java.time.LocalDateTime

/**
 * A stored test case, without its content.
 */
data class TestCaseDescriptor(
    val name: String,
    val modifiedBy: String,
    val modifiedDate: LocalDateTime
)
