package pl.dormezo.mpp.integration.model.objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Points at one version of a region within a profile.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HyperonVersionIdentifier {

    private String profile;

    private String region;

    private String version;
}
