package pl.dormezo.mpp.mp.service.job.digest;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The SHA-1 code computed for a matrix row.
 */
@Getter
@ToString
@AllArgsConstructor
public class UpdateSha1Request {

    private final int paramEntryId;

    private final String sha1;
}
