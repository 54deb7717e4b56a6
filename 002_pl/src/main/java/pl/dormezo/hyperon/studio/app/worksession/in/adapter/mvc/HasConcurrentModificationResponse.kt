/*
 * Reduces a lookup of open work sessions holding an element to a single flag for the web layer.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementResult

data class HasConcurrentModificationResponse(
        val editedInOtherSession: Boolean) {
    companion object {
        /**
         * An empty list gives false; any entry, one or many, gives true.
         */
        fun from(result: List<GetOpenWorkSessionsContainingElementResult>): HasConcurrentModificationResponse =
                HasConcurrentModificationResponse(
                        editedInOtherSession = result.isNotEmpty()
                )
    }
}
