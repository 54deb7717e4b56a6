package pl.dormezo.mpp.superpack;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A region version chosen for a pack (fromVersion) and the version it becomes in the target
 * system (toVersion; the same number when not given).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VersionToVersionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fromVersion;

    private String toVersion;

    public VersionToVersionDto(String fromVersion) {
        this(fromVersion, fromVersion);
    }
}
