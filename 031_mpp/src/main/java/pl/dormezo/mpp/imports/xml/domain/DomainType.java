package pl.dormezo.mpp.imports.xml.domain;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A type of a profile's domain: its attributes and the collections of elements it holds. One type
 * of a domain is its root.
 */
@Data
@NoArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainType {

    @XmlAttribute(required = true)
    private String code;

    @XmlAttribute
    private String name;

    @XmlElement
    private String description;

    @XmlAttribute
    private String nature;

    @XmlAttribute
    private boolean root;

    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    private List<DomainTypeAttribute> attributes = new ArrayList<>();

    @XmlElementWrapper(name = "collections")
    @XmlElement(name = "collection")
    private List<DomainTypeCollection> collections = new ArrayList<>();
}
