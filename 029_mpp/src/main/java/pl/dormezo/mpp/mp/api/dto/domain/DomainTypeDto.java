/*
 * Carries a profile's domain type as a serializable bean whose accessors, equals and hashCode
 * Lombok generates; the no-argument constructor suits setter-based filling, the ten-argument one
 * turns a query row into this object.
 */
package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.objects.TypeNature;

/**
 * A domain type of a profile.
 */
@Data
@NoArgsConstructor
public class DomainTypeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private String description;

    private TypeNature typeNature;

    /**
     * Primitive boolean, so it is false after the no-argument constructor and never null.
     */
    private boolean rootType;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;

    /**
     * The form of the JPQL constructor queries, where the stored root flag is 1 or 0.
     */
    public DomainTypeDto(Integer id, String code, String name, TypeNature typeNature, int rootType, String createdBy,
                         Date createdDate, String modifiedBy, Date modifiedDate, String description) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.typeNature = typeNature;
        // Only exactly 1 gives true; 0, and any other number such as 2 or -1, gives false.
        this.rootType = rootType == 1;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.modifiedBy = modifiedBy;
        this.modifiedDate = modifiedDate;
        this.description = description;
    }
}
