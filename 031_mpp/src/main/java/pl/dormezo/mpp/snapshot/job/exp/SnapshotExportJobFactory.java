/*
 * Spring component that holds one export service per element kind and hands the matching service
 * to a new job. create is called per element with that element's configuration, the temporary
 * directory and the caller's security context. Each call builds a fresh job, while every job it
 * creates shares the same services. The returned Callable installs the given security context only
 * while it runs.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

/**
 * Creates the export job of each kind of snapshot element.
 */
@Component
public class SnapshotExportJobFactory {

    private final SnapshotExportProfileService profileService;
    private final SnapshotDomainExportService domainService;
    private final SnapshotExportTagService tagService;
    private final SnapshotExportParamService paramService;
    private final SnapshotExportFunctionService functionService;

    /**
     * Spring injects the five services through this package-private constructor.
     */
    SnapshotExportJobFactory(SnapshotExportProfileService profileService,
                             SnapshotDomainExportService domainService,
                             SnapshotExportTagService tagService,
                             SnapshotExportParamService paramService,
                             SnapshotExportFunctionService functionService) {
        this.profileService = profileService;
        this.domainService = domainService;
        this.tagService = tagService;
        this.paramService = paramService;
        this.functionService = functionService;
    }

    /**
     * The job returns the directory it wrote, or null when there was nothing to export.
     */
    public Callable<Path> create(SnapshotElement element, ElementConfiguration configuration, Path tmpPath,
                                 SecurityContext securityContext) {
        // Each element kind that has an export job gets its own case. Any element without a case
        // fails fast with IllegalArgumentException rather than yielding a job that writes nothing.
        switch (element) {
            case PROFILE:
                return new ProfileExportJob(profileService, configuration, tmpPath, securityContext);
            case DOMAIN:
                return new DomainExportJob(domainService, configuration, tmpPath, securityContext);
            case TAG:
                return new TagExportJob(tagService, configuration, tmpPath, securityContext);
            case PARAM:
                return new ParamExportJob(paramService, configuration, tmpPath, securityContext);
            case FUNCTION:
                return new FunctionExportJob(functionService, configuration, tmpPath, securityContext);
            default:
                throw new IllegalArgumentException("no export job for " + element);
        }
    }
}
