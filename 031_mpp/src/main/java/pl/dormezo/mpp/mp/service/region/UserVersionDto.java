package pl.dormezo.mpp.mp.service.region;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A version of a region as offered to a user: whether it is the region's active version and
 * whether it is the one the user works on.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserVersionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number;

    private String description;

    private boolean userActiveVersion;

    private boolean active;
}
