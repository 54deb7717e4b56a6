package pl.dormezo.mpp.snapshot.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A collection of a domain type: elements of a multiple collection get a directory each under the
 * collection's directory; the single element of a collection is the collection's directory.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainCollectionModel {

    private String code;

    private String typeCode;

    private boolean multiple;
}
