/*
 * Persists one formal argument of a function, linked by the function's id held as a plain number
 * rather than as an entity reference.
 */
package pl.dormezo.mpp.domain.mp.functions;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A formal argument of a function, in the order of its ids.
 */
@Entity(name = "FunctionFormalArgument")
@Getter
@Setter
public class FunctionFormalArgumentJPA extends Identifiable {

    @Column(name = "function_id")
    private int functionId;

    private String name;

    /**
     * Stored by constant name, so renaming a FunctionArgumentDataType constant breaks the mapping
     * of rows already saved.
     */
    @Enumerated(EnumType.STRING)
    private FunctionArgumentDataType dataType;

    private String specifiedClass;
}
