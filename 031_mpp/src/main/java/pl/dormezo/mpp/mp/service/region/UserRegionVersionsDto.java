package pl.dormezo.mpp.mp.service.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The versions of a region as offered to a user.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserRegionVersionsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String regionCode;

    private List<UserVersionDto> versions = new ArrayList<>();
}
