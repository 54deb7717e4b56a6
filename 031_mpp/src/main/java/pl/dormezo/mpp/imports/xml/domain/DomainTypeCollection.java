package pl.dormezo.mpp.imports.xml.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A collection a domain type holds: its code, the type of its elements, and whether it holds many
 * elements or one.
 */
@Data
@NoArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainTypeCollection {

    @XmlAttribute(required = true)
    private String code;

    @XmlAttribute
    private String name;

    @XmlAttribute(required = true)
    private String type;

    @XmlAttribute
    private boolean multiple;

    @XmlAttribute
    private boolean visible = true;

    @XmlAttribute
    private int order;
}
