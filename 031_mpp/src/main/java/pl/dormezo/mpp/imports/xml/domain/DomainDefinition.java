package pl.dormezo.mpp.imports.xml.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The domain definition file of a profile: the profile it was exported from, its types and the
 * elements of its configuration.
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

    @XmlElementWrapper(name = "elements")
    @XmlElement(name = "element")
    private List<DomainElement> elements = new ArrayList<>();

    /**
     * Code of the root type, or null when the definition has no root type.
     */
    public String getRootTypeCode() {
        return types == null ? null : types.findRootType().map(DomainType::getCode).orElse(null);
    }
}
