package pl.dormezo.mpp.snapshot.job.imp;

import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;
import pl.dormezo.mpp.snapshot.model.ParameterModel;

/**
 * Imports parameter definitions read from a snapshot archive, either global or bound to one
 * region, fetching entries through the supplied executor.
 */
interface SnapshotImportParamService {
	/**
	 * @param parameter archive parameter
	 * @param entriesExecutor executor instance
	 */
	ParameterImportResult importGlobalParamDefinition(ParameterModel parameter, ImportParameterEntriesExecutor entriesExecutor);

	/**
	 * @param region archive region
	 * @param parameter archive parameter
	 * @param entriesExecutor executor instance
	 */
	ParameterImportResult importRegionParamDefinition(ParFunRegionInfoModel region, ParameterModel parameter, ImportParameterEntriesExecutor entriesExecutor);
}
