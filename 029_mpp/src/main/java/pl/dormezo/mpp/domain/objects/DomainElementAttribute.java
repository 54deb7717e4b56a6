package pl.dormezo.mpp.domain.objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * The value an element holds for an attribute of its type ("P code" for a parameter, "F code" for
 * a function, else a literal).
 */
@Entity
@Getter
@Setter
public class DomainElementAttribute extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "domainelement_id")
    private DomainElement element;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "typeattribute_id")
    private DomainTypeAttribute attribute;

    @Column(length = LONG_FIELD_LENGTH)
    private String value;
}
