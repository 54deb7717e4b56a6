package pl.dormezo.hyperon.studio.domain.test

import java.time.LocalDateTime

/**
 * A stored package of test cases. The listing leaves testCases empty; reading one package fills it.
 */
data class TestCasePackage(
    val id: Int,
    val name: String,
    val modifiedBy: String,
    val modifiedDate: LocalDateTime,
    val testCases: List<NamedTestCase> = emptyList()
)
