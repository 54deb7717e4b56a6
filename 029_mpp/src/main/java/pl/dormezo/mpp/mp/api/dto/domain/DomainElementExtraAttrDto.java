/*
 * Serializable holder for one element-specific attribute, with Lombok accessors, equality over all
 * six fields, and constructors taking none or all of them.
 */
package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An attribute that a single element defines for itself, beside its type's attributes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainElementExtraAttrDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private String type;

    private String value;

    private String description;

    /**
     * Builds an attribute with no description by passing null for it to the all-arguments
     * constructor.
     */
    public DomainElementExtraAttrDto(Integer id, String code, String name, String type, String value) {
        this(id, code, name, type, value, null);
    }
}
