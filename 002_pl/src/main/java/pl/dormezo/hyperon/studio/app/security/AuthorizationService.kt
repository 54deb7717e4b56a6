/*
 * Builds authorization conditions that callers combine with AND and OR and then enforce through
 * check. Each factory method returns an Element. Its authorized property asks CheckRightPort, or
 * compares against the login from SecurityProvider, only when it is read. Its name describes the
 * condition for error messages. Groups nest elements and evaluate them with any or all, so a
 * composed expression is resolved only inside check. If the expression is false, check throws
 * UnauthorizedException carrying the current login and the combined name.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import pl.dormezo.hyperon.studio.app.exception.UnauthorizedException
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort

/**
 * Keeps no results of its own, so both collaborators are consulted again every time a condition's
 * authorized property is read.
 */
class AuthorizationService(
    private val checkRightPort: CheckRightPort,
    private val securityProvider: SecurityProvider
) {
    /**
     * The one-argument ConditionForValue constructor makes the right string itself the title, so
     * hasRight("PROFILER_ACCESS") appears as PROFILER_ACCESS in errors.
     */
    fun hasRight(right: String): Element = ConditionForValue(right) { function ->
        function.also {
            // This check runs when authorized is read, not when the condition is built. A blank
            // right therefore fails inside check with IllegalArgumentException rather than
            // UnauthorizedException.
            if (it.isBlank()) {
                throw IllegalArgumentException("right cannot be blank!")
            }
        }.let { checkRightPort.hasRight(CheckRightEvent(it)).authorized }
    }

    fun hasStudioModificationRight(): Element =
        Condition("hasStudioModificationRight()") { checkRightPort.hasStudioModificationRight().authorized }

    /**
     * True only when the current login is exactly equal, as a String, to the given one. A blank
     * login throws on evaluation, as in hasRight.
     */
    fun isOwner(login: String): Element = ConditionForValue("isOwner($login)", login) { providedLogin ->
        providedLogin.also {
            if (it.isBlank()) {
                throw IllegalArgumentException("login cannot be blank!")
            }
        }.let { getCurrentUserName() == it }
    }

    fun hasAnyParametrizationReadRight(): Element =
        Condition("hasAnyParametrizationReadRight()") { checkRightPort.hasAnyParametrizationReadRight().authorized }

    fun hasAnyParametrizationWriteRight(): Element =
        Condition("hasAnyParametrizationWriteRight()") { checkRightPort.hasAnyParametrizationWriteRight().authorized }

    fun hasProfileReadRight(profileCode: String): Element = ConditionForValue("hasProfileReadRight($profileCode)", profileCode) {
        function -> checkRightPort.hasProfileReadRight(function).authorized
    }

    fun hasProfileWriteRight(profileCode: String): Element = ConditionForValue("hasProfileWriteRight($profileCode)", profileCode) {
            operation -> checkRightPort.hasProfileWriteRight(operation).authorized
    }

    /**
     * The lambda ignores its argument and uses the captured set. The map call asks the port about
     * every code before all examines the results, so one denial does not skip the remaining calls.
     * Sorting the codes keeps the title stable for equal sets. An empty set yields true without
     * calling the port.
     */
    fun hasProfilesWriteRight(profileCodes: Set<String>): Element =
        ConditionForValue("hasProfilesWriteRight(${profileCodes.sorted()})", profileCodes) {
            profileCodes.map { checkRightPort.hasProfileWriteRight(it) }.all { it.authorized }
        }

    fun hasDecisionTablesAccessTagReadRight(ids: Set<Int>): Element =
        ConditionForValue("hasDecisionTablesAccessTagReadRight()", ids) {
            // An empty id set grants access without calling the port. The five tag methods below
            // follow the same rule.
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasDecisionTablesAccessTagReadRight(it).authorized
            }
        }

    fun hasDecisionTablesAccessTagWriteRight(ids: Set<Int>): Element =
        ConditionForValue("hasDecisionTablesAccessTagWriteRight()", ids) {
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasDecisionTablesAccessTagWriteRight(it).authorized
            }
        }

    fun hasFunctionsAccessTagReadRight(ids: Set<Int>): Element =
        ConditionForValue("hasFunctionsAccessTagReadRight()", ids) {
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasFunctionsAccessTagReadRight(it).authorized
            }
        }

    fun hasFunctionsAccessTagWriteRight(ids: Set<Int>): Element =
        ConditionForValue("hasFunctionsAccessTagWriteRight()", ids) {
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasFunctionsAccessTagWriteRight(it).authorized
            }
        }

    fun hasDomainConfigurationElementsAccessTagReadRight(ids: Set<Int>): Element =
        ConditionForValue("hasDomainConfigurationElementsAccessTagReadRight()", ids) {
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasDomainConfigurationElementsAccessTagReadRight(it).authorized
            }
        }

    fun hasDomainConfigurationElementsAccessTagWriteRight(ids: Set<Int>): Element =
        ConditionForValue("hasDomainConfigurationElementsAccessTagWriteRight()", ids) {
            if (it.isEmpty()) {
                logger.trace { "Set is empty, returning 'true' - see \"vacuous truth\"" }
                true
            } else {
                checkRightPort.hasDomainConfigurationElementsAccessTagWriteRight(it).authorized
            }
        }

    fun hasWorkSessionElementsAccessTagWriteRight(workSessionId: Int): Element =
        ConditionForValue("hasWorkSessionElementsAccessTagWriteRight()", workSessionId) {
            checkRightPort.hasWorkSessionElementsAccessTagWriteRight(it).authorized
        }

    fun hasProfilerRight(): Element = hasRight("PROFILER_ACCESS")

    fun check(
        supplier: AuthorizationService.() -> Element
    ) {
        // The supplier runs with this service as receiver, so it can call the factory methods and
        // the infix operators directly, as in check { hasProfilerRight() OR isOwner(login) }.
        // Authorized is read once, and the name is built only when that read is false.
        supplier.invoke(this).let { check ->
            if (!check.authorized) {
                throw UnauthorizedException(getCurrentUserName(), check.name)
            }
        }
    }

    /**
     * Always authorized and never calls the port, so as an operand of OR it makes the whole group
     * pass.
     */
    fun forceAccess(): Element = Condition("forceAccess") { true }

    /**
     * Each call wraps exactly two operands, so a OR b OR c nests as ((a OR b) OR c) and is named
     * that way.
     */
    infix fun Element.OR(element: Element): Element{
        return group(listOf(this, element), LogicalOperator.OR)
    }

    infix fun Element.AND(element: Element): Element {
        return group(listOf(this, element), LogicalOperator.AND)
    }

    /**
     * The same conditions for callers that name both operands, as in AND(a, b).
     */
    @JvmName("or")
    fun OR(first: Element, second: Element): Element = first OR second

    /**
     * The infix extensions compile to the same (Element, Element) JVM signature as these two
     * functions. The JvmName annotations keep the two pairs from clashing.
     */
    @JvmName("and")
    fun AND(first: Element, second: Element): Element = first AND second

    /**
     * Accepts any number of elements. With an empty list, an OR group is false, an AND group is
     * true, and its name is "()".
     */
    fun group(elements: List<Element>, logicalOperator: LogicalOperator): Element {
        return Group(elements = elements, logicalOperator = logicalOperator)
    }

    private fun getCurrentUserName() = securityProvider.getCurrentUserLogin()

    private data class Condition(
        private val title: String,
        private val checkingImpl: () -> Boolean
    ) : Element {

        override val name get() = title

        override val authorized get() = checkingImpl()
    }

    private data class ConditionForValue<T>(
        private val title: String, private val value: T, private val checkingImpl: (T) -> Boolean
    ) : Element {
        /**
         * Derives the title from value.toString().
         */
        constructor(value: T, checkingImpl: (T) -> Boolean) : this(value.toString(), value, checkingImpl)

        override val name get() = title

        /**
         * Runs the check again on every read, so reading authorized twice calls the port twice.
         */
        override val authorized get() = checkingImpl(value)
    }

    sealed interface Element {
        val name: String

        val authorized: Boolean
    }

    /**
     * The name joins the child names, so a AND b gives "(a AND b)". Evaluation short-circuits: any
     * stops at the first true child and all stops at the first false one, so later children's port
     * calls are skipped.
     */
    data class Group(private val elements: List<Element>, private val logicalOperator: LogicalOperator) : Element {
        override val name
            get() = elements.joinToString(separator = " $logicalOperator ", prefix = "(", postfix = ")") { it.name }

        override val authorized: Boolean
            get() = when (logicalOperator) {
                LogicalOperator.OR -> elements.any { it.authorized }
                LogicalOperator.AND -> elements.all { it.authorized }
            }
    }

    enum class LogicalOperator { OR, AND }

    private companion object {
        /**
         * Written to only by the trace messages in the empty-set branches.
         */
        private val logger = KotlinLogging.logger {  }
    }
}
