package pl.dormezo.hyperon.persistence.marshaller;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One reference in the marshalled bundle: the target entity id, the entity holding the
 * reference and the name of its property.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpRef {

    private long id;
    private long ownerId;
    private String ownerProperty;
}
