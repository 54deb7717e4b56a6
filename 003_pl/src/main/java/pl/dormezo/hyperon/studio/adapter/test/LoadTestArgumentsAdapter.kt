/*
 * For each requested element, collects the arguments it expects and returns them keyed by that
 * element. Decision tables supply their input levels that have a property name, looked up through
 * the parameter manager wrapper. Functions supply the extra arguments declared by their
 * implementation. Domain elements supply none. Every argument is created with an empty string as
 * its third value.
 */
package pl.dormezo.hyperon.studio.adapter.test

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsEvent
import pl.dormezo.hyperon.studio.app.test.out.port.LoadTestArgumentsPort
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.test.vo.Argument
import pl.dormezo.hyperon.studio.domain.test.vo.Element
import pl.dormezo.hyperon.studio.domain.test.vo.Type

class LoadTestArgumentsAdapter(
        private val parameterManagerWrapper: ParameterManagerWrapper,
        private val perspectiveProviderWrapper: PerspectiveProviderWrapper
) : LoadTestArgumentsPort {

    override fun handle(event: LoadTestArgumentsEvent): Map<Element, List<Argument>> {
        // Equal elements in the input share one map key.
        return event.elements.associateWith { loadArguments(it) }
    }

    private fun loadArguments(element: Element): List<Argument> {
        // Because this when is used as an expression, it must cover every ElementType, so a new
        // type will not compile until it gets a branch here.
        return when (element.type) {
            ElementType.DECISION_TABLE -> loadFromDecisionTable(element.code)
            ElementType.FUNCTION -> loadFromFunction(element.code)
            ElementType.DOMAIN -> emptyList()
        }
    }

    private fun loadFromDecisionTable(code: String): List<Argument> {
        val inputLevels = parameterManagerWrapper.get(code).inputLevels
        // Input levels whose property is null or blank are dropped, so every argument produced
        // here has a non-blank name.
        val namedInputLevels = inputLevels.filter { !it.property.isNullOrBlank() }
        val list = namedInputLevels.map { Argument(it.property, Type(it.type), "") }
        return list
    }


    private fun loadFromFunction(code: String): List<Argument> {
        val functionInstance = perspectiveProviderWrapper.getFunction(code)

        // Each name is prefixed with the function code, so code "calc" with extra argument "rate"
        // gives "calc#rate". A missing impl or missing extraArguments yields an empty list.
        return functionInstance.impl?.extraArguments?.map { entry ->
            Argument("$code#${entry.name}", Type(entry.type.canonicalName), "")
        } ?: emptyList()
    }
}
