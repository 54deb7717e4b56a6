/*
 * Turns a runtime REST invoker command into the response body. Each requested element becomes a
 * core element with a type name and profile; domain elements also get a code and attribute split
 * from "code{attr}". Function arguments are picked by code prefix, and all arguments together form
 * an execution context. The context is built in three passes over one mutable list: keys like
 * "items[0].name" are nested under their indexed parent, trailing "[n]" indexes are stripped, then
 * properties sharing a key are merged into lists. Grouping must run before cleaning so one index
 * shares one nested list, and merging after cleaning gathers all indexes under one key.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.usecases

import pl.dormezo.hyperon.studio.app.externalrequest.dto.RuntimeRestInvokerCommand
import pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc.RuntimeRestInvokerResponse
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ArgumentRequest
import pl.dormezo.hyperon.studio.app.test.`in`.adapter.mvc.ElementRequest
import pl.dormezo.hyperon.studio.domain.commons.ElementType

object RuntimeRestJsonMapper {

    /**
     * Elements, arguments and context are built separately from the same command; the context
     * takes every request argument, not only those kept for functions.
     */
    fun mapToExecutedJson(input: RuntimeRestInvokerCommand): RuntimeRestInvokerResponse {
        val elements = input.requestElements.map { it.mapToElement(input.profile) }
        val arguments = input.buildArguments()
        val context = input.requestArguments.buildContext()
        return RuntimeRestInvokerResponse(
            ctx = context,
            effectiveVersionConfiguration = input.effectiveVersionConfiguration,
            elements = elements,
            arguments = arguments
        )
    }

    private fun ElementRequest.mapToElement(profile: String?): RuntimeRestInvokerResponse.Element {
        return RuntimeRestInvokerResponse.Element(
            code = findElementCode(),
            type = type.asCoreType(),
            attributeCode = findAttributeCode(),
            profileCode = profile
        )
    }

    /**
     * Domain codes have the form "path{attr}", e.g. "policy{premium}" gives "policy"; other types
     * keep the code unchanged.
     */
    private fun ElementRequest.findElementCode(): String {
        return if (this.type == ElementType.DOMAIN){
            this.code.substringBeforeLast("{")
        } else {
            this.code
        }
    }

    /**
     * For the same example this gives "premium"; non-domain elements carry no attribute code.
     */
    private fun ElementRequest.findAttributeCode(): String? {
        return if (this.type == ElementType.DOMAIN){
            this.code.substringAfter("{").substringBefore("}")
        } else {
            null
        }
    }

    /**
     * Only these three types map; any other type fails the whole mapping with
     * UnsupportedOperationException.
     */
    private fun ElementType.asCoreType() = when (this) {
        ElementType.FUNCTION -> "FUNCTION"
        ElementType.DECISION_TABLE -> "PARAMETER"
        ElementType.DOMAIN -> "DOMAIN_OBJECT"
        else -> throw UnsupportedOperationException("Unknown element type $this")
    }

    private fun RuntimeRestInvokerCommand.buildArguments(): List<Any> {
        val functionNames = requestElements
            .filter { it.type == ElementType.FUNCTION }
            .map { it.code }

        // An argument is kept when its code before "#" equals a function element code, e.g.
        // function "calc" keeps "calc#1" and "calc" but drops "rate#1"; only the values are
        // returned, in argument order.
        return requestArguments
            .filter { functionNames.contains(it.code.substringBefore("#")) }
            .map { it.value }
    }

    private fun List<ArgumentRequest>.buildContext(): RuntimeRestInvokerResponse.ExecutionContext {
        val result = mutableListOf<RuntimeRestInvokerResponse.ContextProperty>()

        this.forEach { argument -> argument.code.addContextProperty(result, argument.value) }

        result.cleanListNotation()

        result.combineSameKeysIntoList()

        return RuntimeRestInvokerResponse.ExecutionContext(result)
    }

    private fun String.addContextProperty(
        result: MutableList<RuntimeRestInvokerResponse.ContextProperty>,
        value: Any?
    ): MutableList<RuntimeRestInvokerResponse.ContextProperty> {
        // Only keys with an "[n]." segment nest; "tags[0]" stays a simple value here and becomes a
        // list only when duplicates are merged after cleaning.
        if (COMPLEX_PROPERTY_PATTERN.matches(this)) {
            this.saveAsComplexValue(value, result)
        } else {
            result.add(RuntimeRestInvokerResponse.ContextProperty.simpleValue(this, value))
        }
        return result
    }

    // splits a key like "items[0].name" into parent "items[0]" and nested key "name"
    private fun String.saveAsComplexValue(value: Any?, result: MutableList<RuntimeRestInvokerResponse.ContextProperty>) {
        // Splits at the first "].", so "a[0].b[1].c" gives parent "a[0]" and nested key "b[1].c",
        // which is parsed again recursively by addContextProperty.
        val parentKey = this.substringBefore("].") + "]"
        val complexValueKey = this.substringAfter("].")

        // Reusing an existing parent keeps every field of one indexed entry, e.g. "items[0].a" and
        // "items[0].b", in the same nested list.
        if (result.keyExists(parentKey)) {
            result.addToExistedList(parentKey, complexValueKey, value)
        } else {
            result.addToNewList(parentKey, complexValueKey, value)
        }
    }

    private fun MutableList<RuntimeRestInvokerResponse.ContextProperty>.addToNewList(parentKey: String, complexValueKey: String, value: Any?) {
        this.add(
            RuntimeRestInvokerResponse.ContextProperty.complexValue(
                parentKey,
                complexValueKey.addContextProperty(mutableListOf(), value)
            )
        )
    }

    private fun MutableList<RuntimeRestInvokerResponse.ContextProperty>.addToExistedList(
        parentKey: String,
        complexValueKey: String,
        value: Any?
    ) {
        // addContextProperty appends to this list in place, so the existing parent property gains
        // the new entry; the !! requires the property under that key to hold a nested list.
        val existedList = this.firstOrNull { it.key == parentKey }?.complexValue!!
        RuntimeRestInvokerResponse.ContextProperty.complexValue(parentKey, complexValueKey.addContextProperty(existedList, value))
    }

    private fun List<RuntimeRestInvokerResponse.ContextProperty>.keyExists(parentKey: String) = this.map { it.key }.contains(parentKey)

    private fun MutableList<RuntimeRestInvokerResponse.ContextProperty>.combineSameKeysIntoList() {
        this.findDuplicatedKeys().forEach { duplicatedKey ->
            val duplicatedProperties = this.filter { it.key == duplicatedKey }.toMutableList()
            // Merged properties are re-added at the end of the list, so merged keys end up after
            // the unique ones.
            this.removeAll(duplicatedProperties)

            // A key is merged as a list of simple values if any of its duplicates has a non-null
            // value or none has nested values; null values are left out of that list.
            val simpleValues = duplicatedProperties.mapNotNull { it.value }
            if (simpleValues.isNotEmpty() || duplicatedProperties.all { it.complexValue == null }) {
                this.combineAsSimpleValues(duplicatedKey, simpleValues)
            } else {
                this.combineAsComplexValues(duplicatedKey, duplicatedProperties)
            }
        }

        // Nested lists are merged only after this level, so lists joined into complexValues are
        // also processed.
        this.forEach { it.complexValue?.combineSameKeysIntoList() }
        this.forEach { it.complexValues?.forEach { complexValue -> complexValue.combineSameKeysIntoList() } }
    }

    private fun MutableList<RuntimeRestInvokerResponse.ContextProperty>.combineAsComplexValues(
        duplicatedKey: String,
        duplicatedProperties: List<RuntimeRestInvokerResponse.ContextProperty>
    ) {
        this.add(
            RuntimeRestInvokerResponse.ContextProperty.complexValues(
                duplicatedKey,
                duplicatedProperties.map { it.complexValue!!.toMutableList() }.toMutableList()
            )
        )
    }

    private fun MutableList<RuntimeRestInvokerResponse.ContextProperty>.combineAsSimpleValues(
        duplicatedKey: String,
        simpleValues: List<Any>
    ) {
        this.add(RuntimeRestInvokerResponse.ContextProperty.simpleValues(duplicatedKey, simpleValues.toMutableList()))
    }

    /**
     * Set.add returns false for a key already seen, which marks every repeat after the first.
     */
    private fun List<RuntimeRestInvokerResponse.ContextProperty>.findDuplicatedKeys(): List<String> {
        val uniques = mutableSetOf<String>()
        // Gives each repeated key once, e.g. keys a, a, b, a give [a].
        return this.filter { !uniques.add(it.key) }
            .map { it.key }
            .distinct()
    }

    private fun List<RuntimeRestInvokerResponse.ContextProperty>?.cleanListNotation() {
        this?.forEach {
            // E.g. "items[0]" becomes "items"; the same cleaning runs through all nested lists.
            it.key = it.key.cleanKeyFromListNotation()
            it.complexValue.cleanListNotation()
            it.complexValues?.forEach { complexValue -> complexValue.cleanListNotation() }
        }
    }

    private fun String.cleanKeyFromListNotation(): String {
        // Only one trailing index is removed: "a[0][1]" becomes "a[0]", and "a[0].b" stays
        // unchanged because the whole key must match.
        return if(ENDED_LIST_NOTATION_PATTERN.matches(this)) this.substringBeforeLast("[")
        else this
    }

    /**
     * Matches a whole key ending in a numeric index, such as "items[2]".
     */
    val ENDED_LIST_NOTATION_PATTERN = ".*\\[\\d+]".toRegex()

    /**
     * Matches a whole key with an indexed segment followed by a dot, such as "items[2].name".
     */
    val COMPLEX_PROPERTY_PATTERN = ".*\\[\\d+]\\..*".toRegex()
}
