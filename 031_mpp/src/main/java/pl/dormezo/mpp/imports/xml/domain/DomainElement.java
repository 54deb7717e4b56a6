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
 * An element of a profile's domain configuration: the collection of its parent (of the root type
 * for a top-level element) that holds it, the values of its type's attributes, its own (dynamic)
 * attributes, the elements it refers to and the elements it holds.
 */
@Data
@NoArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainElement {

    @XmlAttribute(required = true)
    private String code;

    @XmlAttribute
    private String name;

    @XmlElement
    private String description;

    @XmlAttribute(required = true)
    private String collection;

    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    private List<DomainElementAttribute> attributes = new ArrayList<>();

    @XmlElementWrapper(name = "dynamicAttributes")
    @XmlElement(name = "attribute")
    private List<DomainElementAttribute> dynamicAttributes = new ArrayList<>();

    @XmlElementWrapper(name = "references")
    @XmlElement(name = "reference")
    private List<DomainElementReference> references = new ArrayList<>();

    @XmlElementWrapper(name = "elements")
    @XmlElement(name = "element")
    private List<DomainElement> elements = new ArrayList<>();
}
