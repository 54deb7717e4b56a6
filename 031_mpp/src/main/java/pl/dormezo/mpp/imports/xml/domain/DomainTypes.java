/*
 * Wraps the list of a profile's domain types, which JAXB fills from repeated type elements, and
 * finds the root type among them.
 */
package pl.dormezo.mpp.imports.xml.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The types of a profile's domain.
 */
@Data
@NoArgsConstructor
@XmlAccessorType(XmlAccessType.FIELD)
public class DomainTypes {

    @XmlElement(name = "type")
    private List<DomainType> domainType = new ArrayList<>();

    /**
     * Returns the first type flagged as root in list order; with no root type it is empty, and any
     * later type flagged root is ignored.
     */
    public Optional<DomainType> findRootType() {
        return domainType.stream().filter(DomainType::isRoot).findFirst();
    }
}
