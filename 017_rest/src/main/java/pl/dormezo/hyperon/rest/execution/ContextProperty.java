/*
 * One context entry addressed by a path key. It can carry a single value, a list of strings, a
 * nested group of properties, or a list of such groups, so contexts can nest to any depth.
 */
package pl.dormezo.hyperon.rest.execution;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ContextProperty {

    @ApiModelProperty(value = "context path", example = "acme.foo")
    @NotNull
    private String key;
    @ApiModelProperty(example = "test value")
    private String value;
    @ApiModelProperty(example = "[test1, test2]")
    private List<String> values;
    /**
     * Nested entries are of the same type, so the same rules apply at every level.
     */
    private List<ContextProperty> complexValue;
    private List<List<ContextProperty>> complexValues;
}
