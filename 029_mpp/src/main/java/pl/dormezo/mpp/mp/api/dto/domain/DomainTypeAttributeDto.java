package pl.dormezo.mpp.mp.api.dto.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An attribute of a domain type, with its place (group and order) and default value; on an
 * element, value holds the element's own value.
 */
@Data
@NoArgsConstructor
public class DomainTypeAttributeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer typeId;

    private String code;

    private String name;

    private String description;

    private String groupName;

    private int attrOrder;

    private int groupOrder;

    private String value;

    private DomainTypeValueDto defaultValue = new DomainTypeValueDto();

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;
}
