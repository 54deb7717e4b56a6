/*
 * Converts an engine-side TestCaseResult into the studio's domain TestCaseResult, copying the
 * three counts and evaluation time and building two lists from the same testElements. Each element
 * gets its TestElementResult looked up once. An element that raised an exception becomes an
 * exception result. Any other element is sent by its element type to one of three builders, which
 * fill their fields the same way. Arguments are gathered separately from the tracked properties of
 * every element's evaluation result.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.adapter.test.converter.TestCaseTypeConverter
import pl.dormezo.hyperon.studio.domain.test.vo.ArgumentResult
import pl.dormezo.hyperon.studio.domain.test.vo.ComputedResult
import pl.dormezo.hyperon.studio.domain.test.vo.DecisionTableElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.DomainAttributeResult
import pl.dormezo.hyperon.studio.domain.test.vo.ElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.ExceptionTestElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.ExpectedResult
import pl.dormezo.hyperon.studio.domain.test.vo.FunctionElementResult
import pl.dormezo.hyperon.studio.domain.test.vo.Message
import pl.dormezo.hyperon.studio.domain.test.vo.Type
import pl.dormezo.mpp.mp.context.TrackedProperty
import pl.dormezo.mpp.mp.context.evaluation.EvaluationMessage
import pl.dormezo.mpp.mp.test.TestCaseResult
import pl.dormezo.mpp.mp.test.TestElement
import pl.dormezo.mpp.mp.test.TestElementResult
import pl.dormezo.mpp.mp.test.TestElementType

object TestCaseResultConverter {

    /**
     * Elements and arguments both walk from.testElements in its order, so the output lists keep
     * the engine's element order.
     */
    fun map(from: TestCaseResult): pl.dormezo.hyperon.studio.domain.test.TestCaseResult =
        pl.dormezo.hyperon.studio.domain.test.TestCaseResult(
            failures = from.failuresCount.toLong(),
            errors = from.errorsCount.toLong(),
            successes = from.successesCount.toLong(),
            evaluationTime = from.evaluationTime,
            elements = mapElements(from),
            arguments = mapArguments(from)
        )

    private fun mapElements(from: TestCaseResult): List<ElementResult> {
        return from.testElements.map { element ->
            val coreResult = from.getTestElementResult(element)

            // A result exception takes precedence over the element type, so elementType is never
            // read for failed elements.
            if (coreResult.resultException != null) {
                // A null exception message becomes a single space.
                ExceptionTestElementResult(element.name, element.expectedValue, coreResult.resultException.message ?: " ", coreResult.evaluationTime)
            } else {
                // requireNotNull throws IllegalArgumentException when a non-failed element has no
                // type. The when has no else branch, so it must cover every TestElementType
                // constant; adding a constant forces a new branch here.
                when (requireNotNull(element.elementType)) {
                    TestElementType.PARAMETER -> {
                        decisionTableElementResult(element, coreResult)
                    }
                    TestElementType.FUNCTION -> {
                        functionElementResult(element, coreResult)
                    }
                    TestElementType.ATTRIBUTE -> {
                        domainAttributeResult(element, coreResult)
                    }
                }
            }
        }
    }


    /**
     * The three builders differ only in the result class they create, so a change to one field
     * mapping should be made in all three.
     */
    private fun domainAttributeResult(coreElement: TestElement, coreResult: TestElementResult): DomainAttributeResult {
        return DomainAttributeResult(
            code = coreElement.name,
            messages = mapMessages(coreResult),
            resultType = TestCaseTypeConverter.map(coreResult.resultType),
            computedResult = computedResultOrEmpty(coreResult),
            expectedResult = computeExpectedResultOrEmpty(coreElement),
            evaluationTime = coreResult.evaluationTime,
            status = TestCaseTypeConverter.map(coreResult.evaluationResult.status)
        )
    }

    private fun functionElementResult(coreElement: TestElement, coreResult: TestElementResult): FunctionElementResult {
        return FunctionElementResult(
            code = coreElement.name,
            messages = mapMessages(coreResult),
            resultType = TestCaseTypeConverter.map(coreResult.resultType),
            computedResult = computedResultOrEmpty(coreResult),
            expectedResult = computeExpectedResultOrEmpty(coreElement),
            evaluationTime = coreResult.evaluationTime,
            status = TestCaseTypeConverter.map(coreResult.evaluationResult.status)
        )
    }

    private fun decisionTableElementResult(coreElement: TestElement, coreResult: TestElementResult): DecisionTableElementResult {
        return DecisionTableElementResult(
            code = coreElement.name,
            messages = mapMessages(coreResult),
            resultType = TestCaseTypeConverter.map(coreResult.resultType),
            computedResult = computedResultOrEmpty(coreResult),
            expectedResult = computeExpectedResultOrEmpty(coreElement),
            evaluationTime = coreResult.evaluationTime,
            status = TestCaseTypeConverter.map(coreResult.evaluationResult.status)
        )
    }

    /**
     * The expected value is wrapped unchanged; a missing value yields the shared
     * ExpectedResult.EMPTY instead of null.
     */
    private fun computeExpectedResultOrEmpty(coreElement: TestElement) =
        coreElement.expectedValue?.let { ExpectedResult(it) } ?: ExpectedResult.EMPTY


    /**
     * Any computed value is turned into text with toString, so a number such as 12.5 becomes
     * "12.5". A null value yields ComputedResult.EMPTY.
     */
    private fun computedResultOrEmpty(coreResult: TestElementResult) =
        coreResult.resultValue?.let { ComputedResult(it.toString()) } ?: ComputedResult.EMPTY

    /**
     * Elements without an evaluation result are dropped. The remaining tracked properties are
     * concatenated without merging, so a property tracked by two elements appears twice.
     */
    private fun mapArguments(coreResult: TestCaseResult): List<ArgumentResult> {
        return coreResult.testElements
            .map { coreResult.getTestElementResult(it) }
            .mapNotNull { it.evaluationResult }
            .flatMap { it.trackedProperties }
            .map { toArgumentResult(it) }
    }

    /**
     * The cast requires the property value to already be a String; a value of any other type
     * throws ClassCastException.
     */
    private fun toArgumentResult(property: TrackedProperty) =
        ArgumentResult(
            code = property.property.name,
            type = Type(property.property.type),
            value = property.property.value as String,
            status = TestCaseTypeConverter.map(property.status)
        )

    /**
     * A missing evaluation result or a missing message list both give an empty list instead of
     * null.
     */
    private fun mapMessages(testElementResult: TestElementResult): List<Message> {
        return testElementResult.evaluationResult?.messages?.map { toMessage(it) } ?: emptyList()
    }

    private fun toMessage(evaluationMessage: EvaluationMessage) = Message(
        message = evaluationMessage.message,
        type = TestCaseTypeConverter.map(evaluationMessage.type)
    )

}
