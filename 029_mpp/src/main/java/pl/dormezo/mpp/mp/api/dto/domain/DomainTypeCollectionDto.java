/*
 * Serializable holder for one collection of a domain type, with Lombok accessors and equality over
 * every field. The explicit constructor fills all fifteen fields in one call, in field order.
 */
package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;
import pl.dormezo.mpp.domain.objects.TypeNature;

/**
 * A collection (component) of the domain type typeId, holding elements of the type
 * collectionTypeId; typeCode, typeName and typeNature describe that element type.
 */
@Data
@NoArgsConstructor
public class DomainTypeCollectionDto implements Serializable {

    /**
     * Fixed serialization id: changing it makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String code;

    private String name;

    private boolean multiple;

    private boolean visible;

    private int collOrder;

    private Date createdDate;

    private String createdBy;

    private Date modifiedDate;

    private String modifiedBy;

    private String typeCode;

    private String typeName;

    private TypeNature typeNature;

    private Integer typeId;

    private Integer collectionTypeId;

    /**
     * Several neighbouring arguments share a type: the two booleans, the two dates, the two author
     * strings and the two trailing Integer ids. Swapping any pair still compiles, so callers must
     * keep this exact order.
     */
    public DomainTypeCollectionDto(Integer id, String code, String name, boolean multiple, boolean visible, int collOrder,
                                   Date createdDate, String createdBy, Date modifiedDate, String modifiedBy,
                                   String typeCode, String typeName, TypeNature typeNature, Integer typeId, Integer collectionTypeId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.multiple = multiple;
        this.visible = visible;
        this.collOrder = collOrder;
        this.createdDate = createdDate;
        this.createdBy = createdBy;
        this.modifiedDate = modifiedDate;
        this.modifiedBy = modifiedBy;
        this.typeCode = typeCode;
        this.typeName = typeName;
        this.typeNature = typeNature;
        this.typeId = typeId;
        this.collectionTypeId = collectionTypeId;
    }
}
