/*
 * Builds the dotted attribute paths of a context model. After the access check, the port returns
 * all context types for the query's event. The first type marked root supplies the top-level
 * attribute names, from which deepFirst descends recursively, collecting every leaf path in
 * attribute order.
 */
package pl.dormezo.hyperon.studio.app.context.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypePathsQuery
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.context.ContextType

class GetContextTypePathsUseCase(
    private val getContextTypePathsPort: GetContextTypePathsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetContextTypePathsQuery, List<String>> {
    override fun handle(input: GetContextTypePathsQuery): List<String> {
        authorizationFacade.checkGetContextTypesAccess()

        val event = input.toEvent()

        val contextTypes = getContextTypePathsPort.handle(event)

        return createContextPaths(contextTypes)
    }

    private fun createContextPaths(contextTypes: List<ContextType>): List<String> {
        // The list stays empty when no type is root or the root's attributes are null.
        return mutableListOf<String>().apply {
            contextTypes
                .firstOrNull { it.root }
                ?.attributes
                ?.let { attributes ->
                    for (attribute in attributes) {
                        // Each root attribute name becomes a path prefix. The empty list means there
                        // is no enclosing type to stop at.
                        addAll(deepFirst(attribute.name, attribute.type, contextTypes, emptyList()))
                    }
                }
        }
    }

    // Builds dotted attribute paths, descending into non-simple types but not back into any enclosing type.
    private fun deepFirst(
        firstCode: String,
        attributeType: String,
        contextTypes: List<ContextType>,
        enclosingTypes: List<String>
    ): List<String> {
        val simpleAttributes = listOf(
            "string",
            "integer",
            "number",
            "date",
            "boolean",
            "dateTime",
            "localDate",
            "localDateTime"
        )
        val paths = mutableListOf<String>()

        // Type names match here ignoring case, but the simple-type and enclosing-type checks below
        // compare exactly. With no matching type, or null attributes, the prefix itself is the
        // only path: a root attribute policy of type string yields just policy.
        val contextType = contextTypes.firstOrNull { it.name.equals(attributeType, ignoreCase = true) }
        contextType?.attributes
            ?.let { attributes ->
                for (attribute in attributes) {
                    // The root call starts with no enclosing types, so a self-referencing type
                    // unfolds once before stopping. If Person has spouse of type Person, root
                    // attribute person of type Person gives person.spouse.spouse as a leaf, plus
                    // person.spouse's other attributes.
                    if (simpleAttributes.contains(attribute.type) || attribute.type in enclosingTypes) {
                        paths.add("$firstCode.${attribute.name}")
                    } else {
                        paths.addAll(deepFirst("$firstCode.${attribute.name}", attribute.type, contextTypes, enclosingTypes + attributeType))
                    }
                }
            }
            ?: run { paths.add(firstCode) }

        return paths
    }
}
