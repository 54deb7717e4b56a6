/*
 * Declares the right checks the security code can ask for: a named right, studio modification, any
 * parametrization read or write, per-profile read or write, and access-tag read or write over sets
 * of ids. Each check returns a CheckRightResult.
 */
package pl.dormezo.hyperon.studio.app.security.port.out

interface CheckRightPort {
    fun hasRight(event: CheckRightEvent): CheckRightResult

    fun hasStudioModificationRight(): CheckRightResult


    fun hasAnyParametrizationReadRight(): CheckRightResult
    fun hasAnyParametrizationWriteRight(): CheckRightResult

    fun hasProfileReadRight(profileCode: String): CheckRightResult
    fun hasProfileWriteRight(profileCode: String): CheckRightResult

    /**
     * Read and write are separate calls, each taking one set of ids.
     */
    fun hasDecisionTablesAccessTagReadRight(ids: Set<Int>): CheckRightResult
    fun hasDecisionTablesAccessTagWriteRight(ids: Set<Int>): CheckRightResult

    fun hasFunctionsAccessTagReadRight(ids: Set<Int>): CheckRightResult
    fun hasFunctionsAccessTagWriteRight(ids: Set<Int>): CheckRightResult

    fun hasDomainConfigurationElementsAccessTagReadRight(ids: Set<Int>): CheckRightResult
    fun hasDomainConfigurationElementsAccessTagWriteRight(ids: Set<Int>): CheckRightResult

    /**
     * Unlike the access-tag checks, this takes a single work session id rather than a set.
     */
    fun hasWorkSessionElementsAccessTagWriteRight(workSessionId: Int): CheckRightResult
}
