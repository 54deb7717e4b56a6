/*
 * Persists the definition of one attribute of a domain type, with audit fields and an int archive
 * flag. DomainElementAttribute refers to it when an element holds a value for it.
 */
package pl.dormezo.mpp.domain.objects;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * An attribute of a domain type, placed in a group (groupName, groupOrder) at attrOrder, with its
 * default value.
 */
@Entity
@Getter
@Setter
public class DomainTypeAttribute extends Identifiable {

    /**
     * Loaded lazily, so reading it needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private DomainType type;

    private String code;

    private String name;

    @Column(length = LONG_FIELD_LENGTH)
    private String description;

    private String groupName;

    private int groupOrder;

    private int attrOrder;

    @Column(length = LONG_FIELD_LENGTH)
    private String defaultValue;

    /**
     * Says how defaultValue is read: as a literal, or as the code of a parameter or function.
     */
    @Enumerated(EnumType.STRING)
    private DomainObjectTypeAttributeValueType defaultValueType;

    /**
     * An int flag, like the archive fields of the other domain entities.
     */
    private int archive;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;
}
