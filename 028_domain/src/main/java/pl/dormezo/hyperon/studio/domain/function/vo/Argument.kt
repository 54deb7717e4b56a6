/*
 * Describes one function argument by code, data type and optional class, and recognises the two
 * fixed context-argument shapes that share the code ctx.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

data class Argument(
    val code: Code,
    val type: ArgumentType,
    val argumentClass: ArgumentClass?
) {
    companion object {
        private const val CONTEXT_ARGUMENT_CODE = "ctx"
        private const val CONTEXT_ARGUMENT_CLASS = "io.oblevik.runtime.engine.core.context.ParamContext"
        private const val LEGACY_CONTEXT_ARGUMENT_CLASS = "org.tordetra.engine.core.context.ParamContext"
        val contextArgument = Argument(
            Code(CONTEXT_ARGUMENT_CODE),
            ArgumentType(FunctionDataType.SPECIFIED_CLASS),
            ArgumentClass(CONTEXT_ARGUMENT_CLASS)
        )
        /**
         * Same code and type as contextArgument, differing only in class name, so the two checks
         * below never both hold.
         */
        val legacyContextArgument = Argument(
            Code(CONTEXT_ARGUMENT_CODE),
            ArgumentType(FunctionDataType.SPECIFIED_CLASS),
            ArgumentClass(LEGACY_CONTEXT_ARGUMENT_CLASS)
        )
    }

    /**
     * Uses data-class equality, so all three fields must match; a ctx argument with another type
     * or class is not a context argument.
     */
    val isContextArgument: Boolean
        get() = this == contextArgument

    val isLegacyContextArgument: Boolean
        get() = this == legacyContextArgument
}
