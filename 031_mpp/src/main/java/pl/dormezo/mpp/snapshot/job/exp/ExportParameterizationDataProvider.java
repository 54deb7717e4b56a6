package pl.dormezo.mpp.snapshot.job.exp;

/**
 * Values the export filters share.
 */
public final class ExportParameterizationDataProvider {

    /**
     * The id of the tag that stands for "elements without tags" in a tag filter; no real tag has
     * it, as tag ids are positive.
     */
    public static final int WITHOUT_TAGS_ID = -1;

    private ExportParameterizationDataProvider() {
    }
}
