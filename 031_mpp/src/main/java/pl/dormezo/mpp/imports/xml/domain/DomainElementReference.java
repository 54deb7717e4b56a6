package pl.dormezo.mpp.imports.xml.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A reference a domain element holds in one of its collections to the element at the path.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainElementReference {

    @XmlAttribute(required = true)
    private String collection;

    @XmlAttribute(required = true)
    private String path;
}
