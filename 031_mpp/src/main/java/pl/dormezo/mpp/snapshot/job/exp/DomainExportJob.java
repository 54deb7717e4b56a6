/*
 * Export job for domain data: export hands the temporary path inherited from ExportJob to the
 * domain service and returns whatever path the service gives back. The configuration and security
 * context only go to the superclass.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

class DomainExportJob extends ExportJob {

	private SnapshotDomainExportService domainService;

	DomainExportJob(SnapshotDomainExportService domainService,
					ElementConfiguration elementConfiguration,
					Path tmpPath,
					SecurityContext securityContext) {
		super(elementConfiguration, tmpPath, securityContext);
		this.domainService = domainService;
	}

	@Override
	Path export() {
		return domainService.process(tmpPath);
	}
}
