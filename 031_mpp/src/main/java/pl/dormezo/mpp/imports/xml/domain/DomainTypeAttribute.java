package pl.dormezo.mpp.imports.xml.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An attribute a domain type defines, with its group, order and default value.
 */
@Data
@NoArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainTypeAttribute {

    @XmlAttribute(required = true)
    private String code;

    @XmlAttribute
    private String name;

    @XmlElement
    private String description;

    @XmlAttribute
    private String group;

    @XmlAttribute
    private int order;

    @XmlAttribute
    private int groupOrder;

    @XmlElement
    private String defaultValue;

    /**
     * What the default value is: LITERAL (a value), PARAMETER or FUNCTION (the code of one).
     */
    @XmlAttribute
    private String defaultValueType;
}
