package pl.dormezo.mpp.domain.mp;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A level (column) of a parameter: an input level belongs to its parameter through
 * parameterIdIn, an output level through parameterIdOut; orderNo is its place among the levels of
 * its kind. property holds an input level's source in the context.
 */
@Entity(name = "ParameterLevel")
@Getter
@Setter
public class ParameterLevelJPA extends Identifiable {

    public static final String INPUT = "input";

    public static final String OUTPUT = "output";

    private String levelType;

    private int orderNo;

    private String code;

    private String label;

    private String type;

    private String matcher;

    @Column(name = "reverse_matcher")
    private boolean reverseMatcher;

    private String property;

    private String levelCreator;

    @Column(name = "union_flag")
    private boolean unionFlag;

    private boolean array;

    private boolean external;

    @Column(name = "parameter_id_in")
    private Integer parameterIdIn;

    @Column(name = "parameter_id_out")
    private Integer parameterIdOut;
}
