/*
 * Declares the one entry point for reading application info: a GetInfoCommand goes in, a
 * GetInfoResult comes out.
 */
package pl.dormezo.hyperon.studio.app.info.usecases

import pl.dormezo.hyperon.studio.app.info.dto.GetInfoCommand
import pl.dormezo.hyperon.studio.app.info.dto.GetInfoResult

interface InfoFacade {
    fun getInfo(command: GetInfoCommand): GetInfoResult
}
