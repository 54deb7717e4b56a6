package pl.dormezo.mpp.imports.xml.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The value of an attribute of a domain element, as the studio gives it (e.g. "L 5"); a dynamic attribute
 * also has its name and type.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainElementAttribute {

    @XmlAttribute(required = true)
    private String code;

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String type;

    @XmlValue
    private String value;
}
