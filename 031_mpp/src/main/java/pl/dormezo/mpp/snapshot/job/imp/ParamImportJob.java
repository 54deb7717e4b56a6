/*
 * Imports the parameters of a snapshot. importElements first imports every definition directly
 * under root/global. It then walks profiles, regions and versions, importing each version folder's
 * definitions with a ParFunRegionInfoModel built from the three folder names. Each definition is
 * parsed by the TOML parser into a ParameterModel and paired with an entries executor over its CSV
 * matrix, both go to SnapshotImportParamService, and the results collect in one
 * ParameterJobResult.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.imports.parameter.entry.executor.CsvEntriesImportExecutor;
import pl.dormezo.mpp.imports.parameter.entry.executor.EmptyEntriesImportExecutor;
import pl.dormezo.mpp.imports.parameter.entry.executor.ParameterEntryExcelImportService;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.service.BasicLoggerIntegerProgressListener;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.imp.ParameterConfiguration;
import pl.dormezo.mpp.snapshot.job.SnapshotTomlFileParser;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ParameterJobResult;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;
import pl.dormezo.mpp.snapshot.model.ParameterDtoAdapter;
import pl.dormezo.mpp.snapshot.model.ParameterModel;

/**
 * Import job for the PARAM snapshot element: the definitions ("{code}.def") and matrices
 * ("{code}.csv") under root/global and root/profiles/<profile>/regions/<region>/versions/<version>,
 * as the parameter export writes them.
 */
class ParamImportJob extends ImportJob {
    private SnapshotImportParamService paramService;
    private ParameterConfiguration configuration;
    private final ParameterEntryExcelImportService entryImportService;
    private final SnapshotTomlFileParser parser = new SnapshotTomlFileParser();

    ParamImportJob(SnapshotImportParamService paramService,
                   ParameterConfiguration configuration,
                   ParameterEntryExcelImportService entryImportService,
                   Path rootJobDirectoryPath,
                   SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.paramService = paramService;
        this.configuration = configuration;
        this.entryImportService = entryImportService;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.PARAM;
    }

    @Override
    public ImportJobResult importElements() {
        try {
            ParameterJobResult jobResult = new ParameterJobResult();
            // Global definitions are imported before profiled ones; within a folder the order
            // follows the directory stream and is not fixed.
            for (Path definition : definitions(rootJobDirectoryPath.resolve("global"))) {
                jobResult.addImportResult(paramService.importGlobalParamDefinition(model(definition), entries(definition)));
            }
            // A missing folder at any level yields an empty list, so a snapshot with only global
            // parameters, or a profile with no regions, imports without error.
            for (Path profile : directories(rootJobDirectoryPath.resolve("profiles"))) {
                for (Path region : directories(profile.resolve("regions"))) {
                    for (Path version : directories(region.resolve("versions"))) {
                        // One region info object is shared by all definitions of the same version
                        // folder.
                        ParFunRegionInfoModel regionInfo = new ParFunRegionInfoModel();
                        regionInfo.setProfileCode(profile.getFileName().toString());
                        regionInfo.setRegionCode(region.getFileName().toString());
                        regionInfo.setVersionNumber(version.getFileName().toString());
                        for (Path definition : definitions(version)) {
                            jobResult.addImportResult(paramService.importRegionParamDefinition(regionInfo, model(definition),
                                    entries(definition)));
                        }
                    }
                }
            }
            return jobResult;
        } catch (IOException e) {
            throw new ImportSnapshotException("Error importing parameters snapshot", e);
        }
    }

    private ParameterModel model(Path definition) throws IOException {
        return parser.createModel(definition, ParameterModel.class);
    }

    /**
     * The matrix beside the definition; a parameter without one (an alias or an external source) gets no entries.
     */
    private ImportParameterEntriesExecutor entries(Path definition) throws IOException {
        String name = definition.getFileName().toString();
        // The definition extension is cut off and the matrix extension appended, so "rate.def"
        // looks for "rate.csv" in the same folder.
        Path matrix = definition.resolveSibling(name.substring(0, name.length() - ParameterDtoAdapter.DEFINITION_EXTENSION.length())
                + ParameterDtoAdapter.MATRIX_EXTENSION);
        if (!Files.exists(matrix)) {
            return EmptyEntriesImportExecutor.INSTANCE;
        }
        // The whole matrix is read into memory, and the same bytes feed both the input stream and
        // the executor.
        byte[] bytes = Files.readAllBytes(matrix);
        // The matrix is parsed with a comma as the column separator.
        return new CsvEntriesImportExecutor(new CsvEntriesImportExecutor.CsvProperties(null, ",", new ByteArrayInputStream(bytes)),
                new BasicLoggerIntegerProgressListener(), entryImportService, bytes, null);
    }

    private static List<Path> definitions(Path directory) throws IOException {
        // Only the name suffix is checked, so a folder whose name ends with the definition
        // extension would also be listed.
        return list(directory, path -> path.getFileName().toString().endsWith(ParameterDtoAdapter.DEFINITION_EXTENSION));
    }

    private static List<Path> directories(Path directory) throws IOException {
        // Non-directory entries in the profiles, regions and versions folders are ignored.
        return list(directory, Files::isDirectory);
    }

    /**
     * The entries of the directory that pass the filter; none when the export wrote no such directory.
     */
    private static List<Path> list(Path directory, DirectoryStream.Filter<Path> filter) throws IOException {
        List<Path> result = new ArrayList<>();
        if (Files.isDirectory(directory)) {
            // The directory stream applies the filter itself, so the returned list holds only
            // matching entries.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory, filter)) {
                stream.forEach(result::add);
            }
        }
        return result;
    }
}
