package pl.dormezo.mpp.domain.mp.functions;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * The implementation of a function: its language (type), argument names ("ctx, a, b") and body.
 */
@Entity(name = "FunctionImpl")
@Getter
@Setter
public class FunctionImplJPA extends Identifiable {

    private String type;

    @Column(length = LONG_FIELD_LENGTH)
    private String args;

    @Column(columnDefinition = "text")
    private String body;
}
