package pl.dormezo.mpp.snapshot.job.imp.result;

import pl.dormezo.mpp.imports.tag.TagImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Results of the tag import job, one per tag.
 */
public class TagJobResult extends ImportJobResult<TagImportResult> {

    public TagJobResult() {
        super(SnapshotElement.TAG);
    }
}
