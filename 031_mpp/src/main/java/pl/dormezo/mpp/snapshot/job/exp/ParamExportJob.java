/*
 * Export job for parameters: export hands the temporary path inherited from ExportJob to the
 * parameter service and returns the path it gives back. The configuration and security context
 * only go to the superclass.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

class ParamExportJob extends ExportJob {

	private SnapshotExportParamService paramService;

	ParamExportJob(SnapshotExportParamService paramService,
				   ElementConfiguration elementConfiguration,
				   Path tmpPath,
				   SecurityContext securityContext) {
		super(elementConfiguration, tmpPath, securityContext);
		this.paramService = paramService;
	}

	@Override
	Path export() {
		return paramService.process(tmpPath);
	}
}
