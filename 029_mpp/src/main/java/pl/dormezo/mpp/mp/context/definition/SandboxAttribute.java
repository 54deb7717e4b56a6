package pl.dormezo.mpp.mp.context.definition;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.MapKeyColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;
import pl.dormezo.hyperon.persistence.sandbox.SandboxAttrGmoPersistence;

/**
 * An attribute of a sandbox type: its name, its type, whether it holds many values, and whether
 * and where its values are kept (gmoPersistence, gmoColumnName), and the properties of a simple
 * type.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class SandboxAttribute extends Identifiable {

    private String name;

    private String description;

    @Embedded
    private SandboxAttributeDataType dataType;

    private boolean multivalue;

    @Enumerated(EnumType.STRING)
    private SandboxAttrGmoPersistence gmoPersistence = SandboxAttrGmoPersistence.NO;

    private String gmoColumnName;

    private Date modifiedDate;

    /** The type the attribute belongs to. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id")
    private SandboxType sandboxType;

    /** Properties of a simple type, by name. */
    @ElementCollection(fetch = FetchType.LAZY)
    @CollectionTable(name = "sandboxattributeproperty", joinColumns = @JoinColumn(name = "attribute_id"))
    @MapKeyColumn(name = "name")
    @Column(name = "value")
    private Map<String, String> properties = new LinkedHashMap<>();

    public SandboxAttribute(String name, SandboxAttributeDataType dataType, String description) {
        this.name = name;
        this.dataType = dataType;
        this.description = description;
        this.modifiedDate = new Date();
    }
}
