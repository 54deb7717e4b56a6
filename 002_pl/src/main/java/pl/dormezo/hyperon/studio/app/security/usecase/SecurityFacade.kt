/*
 * Declares a single operation that turns a GetAccessInfoQuery into a GetAccessInfoResult;
 * implementations decide how.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery
import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoResult

interface SecurityFacade {
    fun getAccessInfo(query: GetAccessInfoQuery): GetAccessInfoResult
}
