/*
 * Persists a collection linking two DomainType rows: type is the owning type and collectionType is
 * the type of the elements it holds. DomainElement and DomainReference point to it.
 */
package pl.dormezo.mpp.domain.objects;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A collection (component) of a domain type: elements of collectionType held under elements of
 * type.
 */
@Entity
@Getter
@Setter
public class DomainTypeCollection extends Identifiable {

    private String code;

    private String name;

    private boolean multiple;

    private boolean visible;

    private int collOrder;

    private int archive;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainType type;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainType collectionType;

    /**
     * Shows only id and code, so logging it never touches the lazy type references.
     */
    @Override
    public String toString() {
        return "DomainTypeCollection[id=" + id + ", code=" + code + "]";
    }
}
