package pl.dormezo.mpp.mp.service.job.digest;

import java.util.List;

/**
 * Access to the SHA-1 codes kept with matrix rows.
 */
public interface ParamSha1Dao {

    /** The number of matrix rows of parameters that are not archived. */
    int countAllEntries();

    /** Stores each request's SHA-1 with its matrix row. */
    void updateSha1Values(List<UpdateSha1Request> buffer);
}
