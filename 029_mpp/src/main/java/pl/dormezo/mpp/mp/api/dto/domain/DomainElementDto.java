package pl.dormezo.mpp.mp.api.dto.domain;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.domain.objects.TypeNature;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A domain element with its attribute values, its own extra attributes, the references it holds
 * and its child elements. The modified flags tell a save which parts changed.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class DomainElementDto extends DomainElementBasicDto {

    private static final long serialVersionUID = 1L;

    private String collectionTypeCode;

    /** The nature of the element's type (product or other), when known. */
    private TypeNature typeNature;

    private List<DomainTypeAttributeDto> attributes = new ArrayList<>();

    private boolean attributesModified;

    private List<DomainElementExtraAttrDto> extraAttributes = new ArrayList<>();

    private boolean extraAttrModified;

    private List<DomainReferenceDto> references = new ArrayList<>();

    private List<DomainElementBasicDto> children = new ArrayList<>();

    public DomainElementDto(Integer id, String code, String name, boolean head, Integer regionVersionId, String regionCode) {
        super(id, code, name, head, regionVersionId, regionCode);
    }

    /**
     * The value of the type attribute with the code, or null.
     */
    public String getAttr(String code) {
        return attributes.stream().filter(a -> code.equals(a.getCode())).map(DomainTypeAttributeDto::getValue).findFirst().orElse(null);
    }

    /**
     * The value of the element's own extra attribute with the code, or null.
     */
    public String getLocalAttr(String code) {
        return extraAttributes.stream().filter(a -> code.equals(a.getCode())).map(DomainElementExtraAttrDto::getValue).findFirst().orElse(null);
    }
}
