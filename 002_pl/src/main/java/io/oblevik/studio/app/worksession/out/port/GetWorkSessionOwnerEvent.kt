/*
 * Carries the work session id whose owner is requested.
 */
package io.oblevik.studio.app.worksession.out.port

import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

data class GetWorkSessionOwnerEvent(val id: WorkSessionId)
