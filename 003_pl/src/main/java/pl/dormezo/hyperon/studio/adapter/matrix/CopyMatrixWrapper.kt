/*
 * Copies the matrix entries of one parameter into another: the source parameter is loaded fresh
 * from the parameter manager and handed to a copy-entries import executor, which writes into the
 * target by its id.
 */
package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.mpp.imports.parameter.entry.executor.CopyEntriesImportExecutor
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.service.MpCrudService2
import pl.dormezo.mpp.mp.service.ParameterManager
import pl.dormezo.mpp.service.BasicLoggerIntegerProgressListener

class CopyMatrixWrapper(private val parameterManager: ParameterManager, private val mpCrudService2: MpCrudService2) {
    fun copy(sourceParameterId: Int, targetParameterId: Int) {
        val src: ParameterDto = parameterManager.getFreshParameter(sourceParameterId)
        // A new executor and progress listener are built on every call, so separate copies share
        // no state.
        CopyEntriesImportExecutor(
            src,
            BasicLoggerIntegerProgressListener(),
            parameterManager,
            mpCrudService2
        ).importEntries(targetParameterId)
    }
}
