package pl.dormezo.mpp.snapshot.job.imp.domain;

import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Results of the domain import job, one per profile domain.
 */
public class DomainJobResult extends ImportJobResult<DomainImportResult> {

    public DomainJobResult() {
        super(SnapshotElement.DOMAIN);
    }
}
