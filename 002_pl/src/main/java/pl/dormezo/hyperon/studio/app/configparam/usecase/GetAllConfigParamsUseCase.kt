/*
 * Reads all config params after an access check: the incoming query is not used, a fresh empty
 * event is built and the list returned by the port is passed back unchanged.
 */
package pl.dormezo.hyperon.studio.app.configparam.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.configparam.dto.GetAllConfigParamsQuery
import pl.dormezo.hyperon.studio.app.configparam.dto.GetConfigParamResult
import pl.dormezo.hyperon.studio.app.configparam.out.port.GetAllConfigParamsEvent
import pl.dormezo.hyperon.studio.app.configparam.out.port.GetAllConfigParamsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetAllConfigParamsUseCase(
    private val getAllConfigParamsPort: GetAllConfigParamsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetAllConfigParamsQuery, List<GetConfigParamResult>> {

    override fun handle(input: GetAllConfigParamsQuery): List<GetConfigParamResult> {
        // Runs before the port is reached, so any failure it throws stops the read without
        // touching the port.
        authorizationFacade.checkGetConfigParamsAccess()
        val event = GetAllConfigParamsEvent()
        return getAllConfigParamsPort.handle(event)
    }
}
