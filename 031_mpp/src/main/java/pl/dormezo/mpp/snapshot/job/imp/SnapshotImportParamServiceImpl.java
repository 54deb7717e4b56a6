/*
 * Imports one archived parameter definition, either global or tied to a region, into the import
 * facade. The archive model is first converted by the factory, then passed to the facade together
 * with the caller's entries executor. If a region or region version is not found while converting
 * or importing, the exception is caught and returned as an ERROR result that carries the parameter
 * code and the exception message. Any other exception reaches the caller.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.exception.region.RegionNotFoundException;
import pl.dormezo.mpp.exception.region.RegionVersionNotFoundException;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.parameter.ParameterImportFacade;
import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.imports.parameter.configuration.EntriesFetchExecutorImportConfiguration;
import pl.dormezo.mpp.mp.api.dto.parameter.ParameterIdentifier;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.snapshot.job.imp.profile.SnapshotImportProfileService;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;
import pl.dormezo.mpp.snapshot.model.ParameterModel;
import pl.dormezo.mpp.snapshot.model.ParameterModelFactory;

@Service
class SnapshotImportParamServiceImpl implements SnapshotImportParamService {

	private static Logger log = LoggerFactory.getLogger(SnapshotImportParamServiceImpl.class);

	private ParameterImportFacade importFacade;
	private ParameterModelFactory parameterFactory;

	@Autowired
	SnapshotImportParamServiceImpl(final ParameterImportFacade importFacade,
								   final RegionService regionService,
								   final CategoryManagementService categoryService) {

		this.importFacade = importFacade;
		// The factory is built here from the region and category services instead of being
		// injected; this class uses those services only through the factory.
		this.parameterFactory = new ParameterModelFactory(regionService, categoryService);
	}

	@Override
	public ParameterImportResult importGlobalParamDefinition(
			ParameterModel parameter, ImportParameterEntriesExecutor entriesExecutor) {

		log.debug("importing global parameter:{}", parameter.getCode());
		log.trace("parameter definition:{}", parameter);

		try {
			// create(parameter) runs before the facade is called, so a region lookup failure there
			// means no import is attempted.
			return importFacade.importParameter(
				new EntriesFetchExecutorImportConfiguration(
					entriesExecutor,
					parameterFactory.create(parameter)));
		} catch (final RegionNotFoundException | RegionVersionNotFoundException e) {
			// The log message is empty; the cause appears only in the logged stack trace and in
			// the result's message.
			log.error("", e);
			return new ParameterImportResult(GeneralImportStatus.ERROR, createIdentifier(parameter.getCode()),
				e.getMessage());
		}
	}

	@Override
	public ParameterImportResult importRegionParamDefinition(final ParFunRegionInfoModel regionInfo,
															 final ParameterModel parameter, final ImportParameterEntriesExecutor entriesExecutor) {
		log.debug("importing parameter:{} with region:{}", parameter.getCode(), regionInfo);
		log.trace("parameter definition:{}", parameter);

		try {
			// Passing regionInfo makes the factory build a region-specific model; the rest of the
			// flow matches the global import.
			return importFacade.importParameter(
				new EntriesFetchExecutorImportConfiguration(
					entriesExecutor,
					parameterFactory.create(parameter, regionInfo)));
		} catch (RegionNotFoundException | RegionVersionNotFoundException e) {
			log.error("", e);
			return new ParameterImportResult(GeneralImportStatus.ERROR, createIdentifier(parameter.getCode()),
				e.getMessage());
		}
	}

	/**
	 * The error result identifies the parameter by its code alone.
	 */
	private ParameterIdentifier createIdentifier(String parameterCode) {
		return new ParameterIdentifier(parameterCode);
	}
}
