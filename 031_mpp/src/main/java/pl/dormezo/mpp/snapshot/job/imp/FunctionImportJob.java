/*
 * Imports the function snapshot element. It imports global functions first, then profiled
 * functions for each profile, region and version directory, and can then delete stored functions
 * whose codes the snapshot lacks. A FunctionReaderVisitor reads each directory and turns matching
 * script files into FunctionModel objects, and each model goes to SnapshotImportFunctionService.
 * All results gather in one FunctionJobResult, and profile, region and version codes are taken
 * from the directory names on the path.
 */
package pl.dormezo.mpp.snapshot.job.imp;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.imp.FunctionConfiguration;
import pl.dormezo.mpp.snapshot.job.imp.result.FunctionJobResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.model.FunctionModel;
import pl.dormezo.mpp.snapshot.model.ParFunRegionInfoModel;

/**
 * Expects root/global/... and root/profiles/<profile>/regions/<region>/versions/<version>/...; the
 * export leaves out "global" or "profiles" when it has no such functions. Any other missing level
 * makes the directory read fail and aborts the whole job.
 */
class FunctionImportJob extends ImportJob {
    private static final String SEPARATOR = "/";
    private SnapshotImportFunctionService functionService;
    private FunctionConfiguration configuration;

    FunctionImportJob(SnapshotImportFunctionService functionService,
                      FunctionConfiguration configuration,
                      Path rootJobDirectoryPath,
                      SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.functionService = functionService;
        this.configuration = configuration;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.FUNCTION;
    }

    @Override
    public ImportJobResult importElements() {
        try {
            FunctionJobResult jobResult = new FunctionJobResult();
            jobResult.addImportResults(importGlobalFunctions());
            jobResult.addImportResults(importProfiledFunctions());
            // Deletion passes the codes collected so far in jobResult, so it has to follow both
            // imports to see every function in the snapshot.
            if (configuration.deleteFunctionsNotInSnapshot()) {
                jobResult.addImportResults(functionService.deleteFunctionsNotInSnapshot(jobResult.getFunctionCodes()));
            }
            return jobResult;
        } catch (Exception e) {
            throw new ImportSnapshotException("Error importing functions snapshot", e);
        }
    }

    private Collection<FunctionImportResult> importProfiledFunctions() throws IOException {
        Collection<FunctionImportResult> importResults = new ArrayList<>();
        Path profilesPath = rootJobDirectoryPath.resolve("profiles");
        // A snapshot without profiled functions has no "profiles" folder, which gives an empty
        // result rather than an error.
        if (!Files.isDirectory(profilesPath)) {
            return importResults;
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(profilesPath)) {
            // Every entry is treated as a profile directory, so a plain file here makes the
            // "regions" read below fail. Directory stream order is not specified, so profiles are
            // imported in no fixed order.
            for (Path profilePath : stream) {
                importResults.addAll(importRegionFunctions(profilePath));
            }
        }
        return importResults;
    }

    private Collection<FunctionImportResult> importRegionFunctions(Path profilePath) throws IOException {
        Collection<FunctionImportResult> importResults = new ArrayList<>();
        Path regions = profilePath.resolve("regions");
        try (DirectoryStream<Path> regionsStream = Files.newDirectoryStream(regions)) {
            for (Path regionPath : regionsStream) {
                importResults.addAll(importVersionedFunctions(profilePath, regionPath));
            }
        }
        return importResults;
    }

    private Collection<FunctionImportResult> importVersionedFunctions(Path profilePath,
                                                                      Path regionPath) throws IOException {
        Collection<FunctionImportResult> importResults = new ArrayList<>();
        Path versions = regionPath.resolve("versions");
        try (DirectoryStream<Path> versionStream = Files.newDirectoryStream(versions)) {
            for (Path versionPath : versionStream) {
                importResults.addAll(walkAndImportProfiledFunctions(profilePath, regionPath, versionPath));
            }
        }
        return importResults;
    }

    private Collection<FunctionImportResult> walkAndImportProfiledFunctions(Path profilePath,
                                                                            Path regionPath,
                                                                            Path versionPath) throws IOException {
        String profileName = getFolderName(profilePath);
        String regionName = getFolderName(regionPath);
        String version = getFolderName(versionPath);
        // The visitor walks from versionPath, so the function code is built from the subfolders
        // below the version folder plus the file's matched name. Any subfolder named like one of
        // the listed fixed words, or like the current profile, region or version, is dropped from
        // the code.
        final FunctionReaderVisitor functionReaderVisitor = createFunctionReaderVisitor(profileName, regionName, version);
        Files.walkFileTree(versionPath, functionReaderVisitor);
        List<FunctionModel> functions = functionReaderVisitor.getFunctions();
        final Collection<FunctionImportResult> importResults = new ArrayList<>(functions.size());
        for (FunctionModel profiledFunction : functions) {
            // A fresh region info is built for each function, always from the same three
            // folder-name codes.
            ParFunRegionInfoModel regionInfo = createParFunRegionInfoModel(profileName, regionName, version);
            importResults.add(functionService.importRegionParamDefinition(regionInfo,  profiledFunction));
        }
        return importResults;
    }

    private FunctionReaderVisitor createFunctionReaderVisitor(String profileName, String regionName, String versionNumber) {
        // Example: a file in subfolders math/util below a version folder, whose matched name is
        // sum, gets the code math.util.sum.
        return new FunctionReaderVisitor(
                Lists.newArrayList("functions", "profiles", "versions", "regions", profileName, regionName, versionNumber), SEPARATOR);
    }

    private Collection<FunctionImportResult> importGlobalFunctions() throws IOException {
        Path globalPath = rootJobDirectoryPath.resolve("global");
        if (!Files.isDirectory(globalPath)) {
            return new ArrayList<>();
        }
        FunctionReaderVisitor functionReaderVisitor = new FunctionReaderVisitor(Lists.newArrayList("functions", "global"), SEPARATOR);
        Files.walkFileTree(globalPath, functionReaderVisitor);
        List<FunctionModel> functions = functionReaderVisitor.getFunctions();
        final Collection<FunctionImportResult> importResults = new ArrayList<>(functions.size());
        for (FunctionModel fi : functions) {
            FunctionImportResult importResult = functionService.importGlobalFunction(fi);
            importResults.add(importResult);
        }
        return importResults;
    }

    private ParFunRegionInfoModel createParFunRegionInfoModel(String profileName, String regionName, String version) {
        ParFunRegionInfoModel parFunRegionInfoModel = new ParFunRegionInfoModel();
        parFunRegionInfoModel.setProfileCode(profileName);
        parFunRegionInfoModel.setRegionCode(regionName);
        parFunRegionInfoModel.setVersionNumber(version);
        return parFunRegionInfoModel;
    }

    private String getFolderName(Path path) {
        // Strips any "/" left in the folder name so the value is a bare code.
        return path.getFileName().toString().replace(SEPARATOR, "");
    }
}
