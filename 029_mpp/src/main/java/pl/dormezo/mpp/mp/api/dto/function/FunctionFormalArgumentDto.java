package pl.dormezo.mpp.mp.api.dto.function;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.tordetra.engine.core.context.ParamContext;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;

/**
 * A formal argument of a function: its name and data type. For SPECIFIED_CLASS the argument also
 * names its class. Two arguments are equal when their names are.
 */
@Data
@EqualsAndHashCode(of = "name")
@NoArgsConstructor
public class FunctionFormalArgumentDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The context class as the studio names it on the functions it saves. */
    private static final String STUDIO_CONTEXT_CLASS_NAME = "io.oblevik.runtime.engine.core.context.ParamContext";

    private String name;

    private FunctionArgumentDataType dataType;

    private String specifiedClassCanonicalName;

    public FunctionFormalArgumentDto(String name) {
        this.name = name;
    }

    public FunctionFormalArgumentDto(FunctionArgumentDataType dataType, String name) {
        this.dataType = dataType;
        this.name = name;
    }

    /**
     * The Java class of the argument's values: the data type's class, or for SPECIFIED_CLASS the
     * named class when it can be loaded (the context class for the studio's name of it, Object
     * otherwise).
     */
    public Class<?> getType() {
        if (dataType == null) {
            return Object.class;
        }
        if (dataType == FunctionArgumentDataType.SPECIFIED_CLASS && specifiedClassCanonicalName != null) {
            if (STUDIO_CONTEXT_CLASS_NAME.equals(specifiedClassCanonicalName)) {
                return ParamContext.class;
            }
            try {
                return Class.forName(specifiedClassCanonicalName);
            } catch (ClassNotFoundException e) {
                return Object.class;
            }
        }
        return dataType.getPreferredClass();
    }

    /**
     * The type as written in a function header: a data type name, or else the canonical name of
     * a class.
     */
    public String getTypeName() {
        if (dataType == FunctionArgumentDataType.SPECIFIED_CLASS && specifiedClassCanonicalName != null) {
            return specifiedClassCanonicalName;
        }
        return dataType == null ? null : dataType.name();
    }

    /**
     * Sets the type from its written form (see {@link #getTypeName()}), or from the class name of
     * a data type (see {@link #getType()}; the first type of that class), and returns this argument.
     */
    public FunctionFormalArgumentDto withType(String type) {
        String t = type == null ? null : type.trim();
        FunctionArgumentDataType known = null;
        for (FunctionArgumentDataType candidate : FunctionArgumentDataType.values()) {
            if (known == null && (candidate.name().equalsIgnoreCase(t)
                    || candidate.getPreferredClass().getName().equals(t))) {
                known = candidate;
            }
        }
        if (known != null) {
            this.dataType = known;
            this.specifiedClassCanonicalName = null;
        } else {
            this.dataType = FunctionArgumentDataType.SPECIFIED_CLASS;
            this.specifiedClassCanonicalName = t;
        }
        return this;
    }
}
