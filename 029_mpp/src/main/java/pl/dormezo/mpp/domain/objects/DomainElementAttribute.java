package pl.dormezo.mpp.domain.objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * The value an element holds for an attribute of its type: a literal, or the code of the parameter
 * or function that gives it, as its value type tells.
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

    @Enumerated(EnumType.STRING)
    private DomainObjectTypeAttributeValueType valueType;

    @Column(length = LONG_FIELD_LENGTH)
    private String value;
}
