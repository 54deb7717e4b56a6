package pl.dormezo.mpp.snapshot.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A reference from a domain element's collection to an element that lives elsewhere in the tree,
 * kept as that element's path.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainElementRefModel {

    private String collectionCode;

    private String typeCode;

    private String elementCode;

    private String path;
}
