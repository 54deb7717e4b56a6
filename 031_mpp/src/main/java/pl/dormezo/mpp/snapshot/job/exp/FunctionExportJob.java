/*
 * Export job for functions: export hands the temporary path inherited from ExportJob to the
 * function service and returns the path it gives back. The configuration and security context only
 * go to the superclass.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

class FunctionExportJob extends ExportJob {

	private SnapshotExportFunctionService functionService;

	FunctionExportJob(SnapshotExportFunctionService functionService,
					  ElementConfiguration elementConfiguration,
					  Path tmpPath, SecurityContext sc) {
		super(elementConfiguration, tmpPath, sc);
		this.functionService = functionService;
	}

	@Override
	Path export() {
		return functionService.process(tmpPath);
	}
}
