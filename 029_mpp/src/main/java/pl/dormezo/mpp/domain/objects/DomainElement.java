package pl.dormezo.mpp.domain.objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.mpp.domain.region.RegionVersion;

/**
 * A domain object: an element of a type collection under its parent element, in a region version.
 * head is 1 for the published copy; a work session's working copy has head 0 and its
 * workSessionId. archive is 1 for replaced or removed copies.
 */
@Entity
@Getter
@Setter
public class DomainElement extends Identifiable {

    private String code;

    private String name;

    private String description;

    private String path;

    private int head;

    private int archive;

    private Integer workSessionId;

    private Integer baseElementId;

    private String createdBy;

    private Date createdDate;

    private String modifiedBy;

    private Date modifiedDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainTypeCollection collection;

    @ManyToOne(fetch = FetchType.LAZY)
    private DomainElement parent;

    @ManyToOne(fetch = FetchType.LAZY)
    private RegionVersion regionVersion;

    @OneToMany(mappedBy = "parent", fetch = FetchType.LAZY)
    private List<DomainReference> references = new ArrayList<>();

    public boolean isHead() {
        return head == 1;
    }

    @Override
    public String toString() {
        return "DomainElement[id=" + id + ", code=" + code + ", path=" + path + "]";
    }
}
