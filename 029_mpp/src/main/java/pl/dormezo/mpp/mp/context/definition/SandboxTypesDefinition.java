package pl.dormezo.mpp.mp.context.definition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * The sandbox (context) model of a profile: its types, named after the profile's code.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class SandboxTypesDefinition extends Identifiable {

    private String name;

    private Date modifiedDate;

    @OneToMany(mappedBy = "definition", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
    private List<SandboxType> definedTypes = new ArrayList<>();

    public SandboxTypesDefinition(String name) {
        this.name = name;
        this.modifiedDate = new Date();
    }

    /** The type with the name, or null. */
    public SandboxType getType(String typeName) {
        return definedTypes.stream().filter(t -> t.getName().equals(typeName)).findFirst().orElse(null);
    }

    /** The root type of the model, or null when none is marked. */
    public SandboxType getContextModel() {
        return definedTypes.stream().filter(SandboxType::isContextModel).findFirst().orElse(null);
    }
}
