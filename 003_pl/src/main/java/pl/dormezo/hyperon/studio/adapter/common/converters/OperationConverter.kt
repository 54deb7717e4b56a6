/*
 * Maps a worksession DTO operation onto the domain Operation of the same name, in one direction
 * only.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation

object OperationConverter {

    fun from(operation: MpOperation): Operation {
        return when (operation) {
          MpOperation.DELETE -> Operation.DELETE
          MpOperation.UPDATE -> Operation.UPDATE
          MpOperation.CREATE -> Operation.CREATE
        }
    }
}
