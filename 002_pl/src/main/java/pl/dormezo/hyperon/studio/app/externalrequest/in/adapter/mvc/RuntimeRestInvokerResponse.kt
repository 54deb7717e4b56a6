/*
 * Describes the answer to a runtime REST invocation: an optional execution context of keyed
 * properties, an optional effective version configuration, a list of elements and optional
 * arguments. Context properties can nest, because a property may hold one list of child properties
 * or several such lists, so the context forms a tree of keys.
 */
package pl.dormezo.hyperon.studio.app.externalrequest.`in`.adapter.mvc

data class RuntimeRestInvokerResponse(
    val ctx: ExecutionContext?,
    val effectiveVersionConfiguration: EffectiveVersionConfigurationDto?,
    val elements: List<Element>,
    val arguments: List<Any>?
) {
    data class ExecutionContext(val properties: List<ContextProperty>)

    /**
     * The constructor is private, so instances come only from the four factories below, and each
     * factory fills exactly one value slot and leaves the other three null. It is not a data
     * class, so equality is by identity, and its var fields can still be reassigned after
     * creation.
     */
    class ContextProperty private constructor(
        var key: String,
        var value: Any?,
        var values: List<Any>?,
        var complexValue: MutableList<ContextProperty>?,
        var complexValues: List<MutableList<ContextProperty>>?
    ) {
        companion object {
            fun simpleValue(key: String, value: Any?): ContextProperty {
                return ContextProperty(
                    key = key,
                    value = value,
                    values = null,
                    complexValue = null,
                    complexValues = null
                )
            }

            fun simpleValues(key: String, values: List<Any>): ContextProperty {
                return ContextProperty(
                    key = key,
                    value = null,
                    values = values,
                    complexValue = null,
                    complexValues = null
                )
            }

            /**
             * Holds one nested group of properties, such as an object whose fields are themselves
             * context properties.
             */
            fun complexValue(key: String, value: MutableList<ContextProperty>): ContextProperty {
                return ContextProperty(
                    key = key,
                    value = null,
                    values = null,
                    complexValue = value,
                    complexValues = null
                )
            }
            /**
             * Holds several nested groups, one mutable list of properties per entry, such as a
             * list of objects.
             */
            fun complexValues(key: String, values: List<MutableList<ContextProperty>>): ContextProperty {
                return ContextProperty(
                    key = key,
                    value = null,
                    values = null,
                    complexValue = null,
                    complexValues = values
                )
            }
        }
    }

    /**
     * Only code is var; attributeCode and profileCode default to null when the caller omits them.
     */
    data class Element(
        var code: String,
        val type: String,
        val attributeCode: String? = null,
        val profileCode: String? = null,
    )
}
