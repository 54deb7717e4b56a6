package pl.dormezo.mpp.domain.objects;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.DomainProfile;

/**
 * A type of domain objects in a profile. rootType and archive hold 1 or 0; a profile has at most
 * one active root type.
 */
@Entity
@Getter
@Setter
public class DomainType extends Identifiable {

    private String code;

    private String name;

    private String description;

    @Enumerated(EnumType.STRING)
    private TypeNature typeNature;

    private int rootType;

    private int archive;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainProfile profile;

    @Override
    public String toString() {
        return "DomainType[id=" + id + ", code=" + code + "]";
    }
}
