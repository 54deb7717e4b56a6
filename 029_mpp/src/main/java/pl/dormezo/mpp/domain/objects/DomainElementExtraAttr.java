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
 * An attribute that a single element defines for itself, beside its type's attributes, with its
 * value (stored as the type attributes' values are).
 */
@Entity
@Getter
@Setter
public class DomainElementExtraAttr extends Identifiable {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "domainelement_id")
    private DomainElement element;

    private String code;

    private String name;

    private String type;

    @Enumerated(EnumType.STRING)
    private DomainObjectTypeAttributeValueType valueType;

    @Column(length = LONG_FIELD_LENGTH)
    private String value;
}
