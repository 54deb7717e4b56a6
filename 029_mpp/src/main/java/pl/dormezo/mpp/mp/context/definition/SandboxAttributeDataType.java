package pl.dormezo.mpp.mp.context.definition;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type of a sandbox attribute: the name of a simple engine type (string, number, date...) or
 * a type of the same sandbox definition.
 */
@Embeddable
@Getter
@Setter
@NoArgsConstructor
public class SandboxAttributeDataType implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "smartparamtypename")
    private String tordeTraTypeName;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sandboxtype_id")
    private SandboxType sandboxType;

    @Transient
    private TypeDefinitionSource typeDefinedBy;

    /** Where the type is defined; when not set, told by whether a sandbox type is referenced. */
    public TypeDefinitionSource getTypeDefinedBy() {
        if (typeDefinedBy != null) {
            return typeDefinedBy;
        }
        return sandboxType != null ? TypeDefinitionSource.SANDBOX_DEFINITION : TypeDefinitionSource.SMART_PARAM;
    }

    /** The written name of the type: the engine type name or the name of the sandbox type. */
    public String getTypeName() {
        return getTypeDefinedBy() == TypeDefinitionSource.SANDBOX_DEFINITION && sandboxType != null ? sandboxType.getName() : tordeTraTypeName;
    }
}
