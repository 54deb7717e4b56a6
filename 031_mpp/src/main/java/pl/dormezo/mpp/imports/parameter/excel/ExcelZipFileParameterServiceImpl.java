/*
 * Sits between the zip importer and ParameterExcelImportFacade and adds the check that an alias's
 * master exists. For a workbook that names a region, it builds a region version from the
 * workbook's region, version and profile, using the workbook's profile or else the given one. A
 * missing master is reported as a failed file carrying the parameter code and is counted as
 * executed. Anything else goes to the facade, which records its own outcome.
 */
package pl.dormezo.mpp.imports.parameter.excel;

import org.apache.commons.io.FilenameUtils;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker;

/**
 * Imports the parameters of a zip one workbook at a time. Workbooks of aliases are imported only
 * when their master exists (globally, or in the region version the workbook names), so a zip
 * should hold masters before their aliases.
 */
public class ExcelZipFileParameterServiceImpl implements ExcelZipFileParameterService {

    private final ParameterExcelImportFacade importFacade;
    private final MasterExistenceChecker masterExistenceChecker;

    public ExcelZipFileParameterServiceImpl(ParameterExcelImportFacade importFacade, MasterExistenceChecker masterExistenceChecker) {
        this.importFacade = importFacade;
        this.masterExistenceChecker = masterExistenceChecker;
    }

    @Override
    public void importParameter(ParameterExcelDataExtractor.ExtractedParameter extracted, ExcelImportProperties properties,
                                String fileName, String profileCode) {
        ParameterDto parameter = extracted.getParameter();
        // Stays null for a workbook without a region, so the checker is asked about the master
        // with no region version.
        RegionVersionDto regionVersion = null;
        if (extracted.getRegionCode() != null) {
            // Only codes are known from the workbook, so both ids are left null.
            regionVersion = new RegionVersionDto(null, null, extracted.getRegionCode(), extracted.getVersionNumber());
            regionVersion.setProfileCode(extracted.getProfileCode() != null ? extracted.getProfileCode() : profileCode);
        }
        // A parameter with no master name is not an alias and goes to the facade without a lookup.
        if (parameter.getMasterName() != null
                && !masterExistenceChecker.existsMaster(parameter.getMasterName(), regionVersion)) {
            properties.getImportStatus().addFileStatus(ImportStatus.FileImportStatus.createFailedImport(
                    FilenameUtils.getName(fileName), parameter.getCode(), "master " + parameter.getMasterName() + " not found"));
            // Counted here because the facade's own reporting is not reached on this path.
            properties.getImportStatus().incrementHowManyExecuted();
            return;
        }
        importFacade.importParameter(extracted, properties, fileName, profileCode);
    }
}
