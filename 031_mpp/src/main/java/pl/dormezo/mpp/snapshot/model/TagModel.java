package pl.dormezo.mpp.snapshot.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tag of a snapshot. The file holds the description; the name comes from the file name and the
 * access control flag from the directory the file is in.
 */
@Data
@NoArgsConstructor
public class TagModel {

    private String name;

    private String description;

    private boolean accessControl;
}
