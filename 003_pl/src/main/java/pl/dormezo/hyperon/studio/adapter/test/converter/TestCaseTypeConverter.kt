/*
 * Converts enum values between the studio's domain test types and the core engine's test,
 * evaluation and delimiter types. Each map overload is a stateless function, and Kotlin picks the
 * overload from the argument's type. Every overload except the ResultType one uses an exhaustive
 * when, so adding a constant to a source enum stops compilation until it gets a branch. Result
 * types and column delimiters are mapped in both directions; the other types are mapped one way
 * only.
 */
package pl.dormezo.hyperon.studio.adapter.test.converter

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult
import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.Message
import pl.dormezo.hyperon.studio.domain.test.vo.ResultType
import pl.dormezo.hyperon.studio.domain.test.vo.ToleranceType
import pl.dormezo.mpp.mp.context.evaluation.EvaluationMessageType
import pl.dormezo.mpp.mp.context.evaluation.EvaluationStatus
import pl.dormezo.mpp.mp.context.evaluation.PropertyEvaluationStatus
import pl.dormezo.mpp.mp.service.test.ColumnDelimiter
import pl.dormezo.mpp.mp.service.test.VerificationType
import pl.dormezo.mpp.mp.test.TestElementType
import pl.dormezo.mpp.mp.test.TestResultType

object TestCaseTypeConverter {

    fun map(type: TestResultType): ResultType {
        return when (type) {
            TestResultType.ERROR -> ResultType.ERROR
            TestResultType.FAILURE -> ResultType.FAILURE
            TestResultType.SUCCESS -> ResultType.SUCCESS
            TestResultType.NO_EXPECTED -> ResultType.NO_EXPECTED
        }
    }

    /**
     * Matches by constant name, so valueOf throws IllegalArgumentException if a ResultType
     * constant has no TestResultType constant of the same name. NO_EXPECTED works because both
     * enums define it, as the reverse mapping shows.
     */
    fun map(type: ResultType): TestResultType {
        return TestResultType.valueOf(type.name)
    }

    fun map(status: EvaluationStatus): ElementResult.Status {
        return when (status) {
            EvaluationStatus.INVALID -> ElementResult.Status.INVALID
            EvaluationStatus.OK -> ElementResult.Status.OK
        }
    }

    fun map(status: PropertyEvaluationStatus): ArgumentResult.Status {
        return when (status) {
            PropertyEvaluationStatus.OK -> ArgumentResult.Status.OK
            PropertyEvaluationStatus.INVALID -> ArgumentResult.Status.INVALID
            PropertyEvaluationStatus.MISSING -> ArgumentResult.Status.MISSING
        }
    }

    fun map(type: EvaluationMessageType): Message.Type {
        return when (type) {
            EvaluationMessageType.DEBUG -> Message.Type.DEBUG
            EvaluationMessageType.ERROR -> Message.Type.ERROR
            EvaluationMessageType.TRACE -> Message.Type.TRACE
            EvaluationMessageType.INFO -> Message.Type.INFO
            EvaluationMessageType.WARN -> Message.Type.WARN
        }
    }

    /**
     * Names do not all match on this pair (PERCENTAGE becomes PERCENT), so an explicit when is
     * needed here instead of valueOf.
     */
    fun map(toleranceType: ToleranceType): VerificationType {
        return when (toleranceType) {
            ToleranceType.NONE -> VerificationType.NONE
            ToleranceType.NO_TOLERANCE -> VerificationType.NO_TOLERANCE
            ToleranceType.ABSOLUTE -> VerificationType.ABSOLUTE
            ToleranceType.PERCENTAGE -> VerificationType.PERCENT
        }
    }

    /**
     * The domain delimiter is written fully qualified because the imported ColumnDelimiter name
     * refers to the core enum. The constants match one to one, and the overload below maps them
     * back.
     */
    fun map(columnDelimiter: pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter): ColumnDelimiter {
        return when (columnDelimiter) {
            pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter.VERTICAL_BAR -> ColumnDelimiter.VERTICAL_BAR
            pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter.COMMA -> ColumnDelimiter.COMMA
        }
    }

    fun map(columnDelimiter: ColumnDelimiter): pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter {
        return when (columnDelimiter) {
            ColumnDelimiter.VERTICAL_BAR -> pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter.VERTICAL_BAR
            ColumnDelimiter.COMMA -> pl.dormezo.hyperon.studio.domain.test.vo.ColumnDelimiter.COMMA
        }
    }

    /**
     * Renames the element kinds: DOMAIN becomes ATTRIBUTE, DECISION_TABLE becomes PARAMETER and
     * FUNCTION stays FUNCTION. No reverse mapping exists here.
     */
    fun map(type: ElementType): TestElementType {
        return when (type) {
            ElementType.DOMAIN -> TestElementType.ATTRIBUTE
            ElementType.DECISION_TABLE -> TestElementType.PARAMETER
            ElementType.FUNCTION -> TestElementType.FUNCTION
        }
    }
}
