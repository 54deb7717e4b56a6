/*
 * Implements the function import contract by turning each FunctionModel into a FunctionDto with
 * FunctionModelFactory and passing it to FunctionImportFacade. The factory is built here from the
 * region and category services. A region-bound import whose region or region version cannot be
 * found becomes an ERROR result instead of an exception, and deletion is delegated to the facade.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.exception.region.RegionNotFoundException;
import pl.dormezo.mpp.exception.region.RegionVersionNotFoundException;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.function.FunctionImportFacade;
import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionIdentifier;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.snapshot.model.FunctionModel;
import pl.dormezo.mpp.snapshot.model.FunctionModelFactory;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;

@Service
class SnapshotImportFunctionServiceImpl implements SnapshotImportFunctionService {

    private static Logger log = LoggerFactory.getLogger(SnapshotImportFunctionService.class);

    private final FunctionImportFacade functionImportFacade;
    private FunctionModelFactory functionFactory;

    @Autowired
    SnapshotImportFunctionServiceImpl(FunctionImportFacade functionImportFacade, RegionService regionService, CategoryManagementService categoryService) {
        this.functionImportFacade = functionImportFacade;
        this.functionFactory = new FunctionModelFactory(regionService, categoryService);
    }


    @Override
    public FunctionImportResult importGlobalFunction(FunctionModel function) {
        log.debug("importing global function:{}", function.getCode());
        // The global path has no catch, so any exception from the factory or the facade reaches
        // the job, which aborts the whole import.
        return functionImportFacade.importFunction(functionFactory.create(function));
    }

    @Override
    public FunctionImportResult importRegionParamDefinition(ParFunRegionInfoModel regionInfo, FunctionModel function) {
        log.debug("importing function:{} with region:{}", function.getCode(), regionInfo);
        try {
            final FunctionDto dto = functionFactory.create(function, regionInfo);
            return functionImportFacade.importFunction(dto);
        } catch (RegionNotFoundException | RegionVersionNotFoundException e) {
            log.error("", e);
            return new FunctionImportResult(GeneralImportStatus.ERROR, FunctionImportResult.ImportAction.IMPORT, createFunctionIdentifier(regionInfo, function.getCode()), e.getMessage());
        }
    }

    private FunctionIdentifier createFunctionIdentifier(ParFunRegionInfoModel regionInfo, String functionCode) {
        return new FunctionIdentifier(functionCode, regionInfo.getProfileCode(), regionInfo.getRegionCode(), regionInfo.getVersionNumber());
    }

    @Override
    public Collection<FunctionImportResult> deleteFunctionsNotInSnapshot(Set<String> functionCodesInSnapshot) {
        log.debug("deleting functions not in snapshot, function codes in snapshot:{}", functionCodesInSnapshot);
        // The set of snapshot codes is passed to the facade as received, together with the flag
        // false.
        return functionImportFacade.deleteFunctions(functionCodesInSnapshot, false);
    }
}
