package pl.dormezo.mpp.imports.xml.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The domain definition file of a profile: the profile it was exported from and its types.
 */
@Data
@NoArgsConstructor
@XmlRootElement(name = "domain")
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainDefinition {

    @XmlAttribute
    private String profile;

    @XmlElement(name = "types")
    private DomainTypes types = new DomainTypes();

    /**
     * Code of the root type, or null when the definition has no root type.
     */
    public String getRootTypeCode() {
        return types == null ? null : types.findRootType().map(DomainType::getCode).orElse(null);
    }
}
