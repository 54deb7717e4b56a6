/*
 * Carries an element's name and type for a concurrent-modification check.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class HasConcurrentModificationRequest(
        val name: String,
        val type: ElementType)
