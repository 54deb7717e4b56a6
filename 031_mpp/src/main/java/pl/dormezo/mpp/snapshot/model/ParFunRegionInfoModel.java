package pl.dormezo.mpp.snapshot.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The profile, region and region version a parameter or function of a snapshot belongs to, taken
 * from the directories it was found in.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParFunRegionInfoModel {

    private String profileCode;

    private String regionCode;

    private String versionNumber;
}
