/*
 * Contract that FunctionImportJob uses to import one global or region-bound function at a time and
 * to remove functions absent from the snapshot.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.util.Collection;
import java.util.Set;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.snapshot.model.FunctionModel;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;

interface SnapshotImportFunctionService {
    FunctionImportResult importGlobalFunction(FunctionModel function);

    FunctionImportResult importRegionParamDefinition(ParFunRegionInfoModel regionInfo, FunctionModel function);

    /**
     * Takes the codes of every function found in the snapshot.
     */
    Collection<FunctionImportResult> deleteFunctionsNotInSnapshot(Set<String> functionCodesInSnapshot);
}
