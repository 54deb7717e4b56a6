package pl.dormezo.mpp.mp.context.definition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.AttributeConverter;
import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A type of a sandbox model with its attributes; the context model (root type) has contextModel
 * set. gmoTableName names the table its objects are kept in, when they are.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class SandboxType extends Identifiable {

    private String name;

    private String description;

    /** Stored as 1 for the root type and null for the others: the unique (definition_id, contextmodel) admits one root. */
    @Convert(converter = RootFlag.class)
    private boolean contextModel;

    private String gmoTableName;

    private Date modifiedDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private SandboxTypesDefinition definition;

    @OneToMany(mappedBy = "sandboxType", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    @OrderBy("id")
    private List<SandboxAttribute> definedAttributes = new ArrayList<>();

    public SandboxType(String name, String description) {
        this.name = name;
        this.description = description;
        this.modifiedDate = new Date();
    }

    /** Adds the attribute to this type. */
    public void addAttribute(SandboxAttribute attribute) {
        attribute.setSandboxType(this);
        definedAttributes.add(attribute);
    }

    /** The attribute with the name, or null. */
    public SandboxAttribute getAttribute(String attributeName) {
        return definedAttributes.stream().filter(a -> a.getName().equals(attributeName)).findFirst().orElse(null);
    }

    public static class RootFlag implements AttributeConverter<Boolean, Short> {

        @Override
        public Short convertToDatabaseColumn(Boolean root) {
            return Boolean.TRUE.equals(root) ? (short) 1 : null;
        }

        @Override
        public Boolean convertToEntityAttribute(Short value) {
            return value != null && value == 1;
        }
    }
}
