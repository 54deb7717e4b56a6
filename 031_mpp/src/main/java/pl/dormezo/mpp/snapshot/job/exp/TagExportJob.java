/*
 * Export job for the tag element: it hands the job's temporary directory to the tag service and
 * returns the directory that service produced.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

class TagExportJob extends ExportJob {

    private SnapshotExportTagService tagService;

    TagExportJob(SnapshotExportTagService tagService,
                 ElementConfiguration elementConfiguration,
                 Path tmpPath,
                 SecurityContext securityContext) {
        super(elementConfiguration, tmpPath, securityContext);
        this.tagService = tagService;
    }

    @Override
    Path export() {
        // Returns null when there are no active categories.
        return tagService.process(tmpPath);
    }
}
