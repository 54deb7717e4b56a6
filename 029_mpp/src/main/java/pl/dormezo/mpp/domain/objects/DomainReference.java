package pl.dormezo.mpp.domain.objects;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A reference from a parent element, in one of its type's collections, to another element given by
 * its path closed by a separator (e.g. "a[b]/c[X1]/"), which the engine drops when it resolves it.
 */
@Entity
@Getter
@Setter
public class DomainReference extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainElement parent;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainTypeCollection collection;

    private String elementPath;

    private int archive;
}
