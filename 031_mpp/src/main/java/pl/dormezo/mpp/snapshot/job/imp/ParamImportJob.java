package pl.dormezo.mpp.snapshot.job.imp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.imp.ParameterConfiguration;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Import job for the PARAM snapshot element.
 */
class ParamImportJob extends ImportJob {
    private SnapshotImportParamService paramService;
    private ParameterConfiguration configuration;

    ParamImportJob(SnapshotImportParamService paramService,
                   ParameterConfiguration configuration,
                   Path rootJobDirectoryPath,
                   SecurityContext securityContext) {
        super(rootJobDirectoryPath, securityContext);
        this.paramService = paramService;
        this.configuration = configuration;
    }

    @Override
    public SnapshotElement getJobName() {
        return SnapshotElement.PARAM;
    }

    @Override
    public ImportJobResult importElements() {
        // Returns an empty result for PARAM. No file under rootJobDirectoryPath is read.
        return new ImportJobResult(SnapshotElement.PARAM);
    }
}
