package pl.dormezo.mpp.mp.dao.filter;

import java.util.Arrays;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Narrows a listing of functions; besides the common criteria, by their language (type).
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class FunctionFilter extends AbstractFilter {

    private static final long serialVersionUID = 1L;

    private Set<String> plusTypes;

    public FunctionFilter() {
    }

    public FunctionFilter(String code) {
        super(code);
    }

    public FunctionFilter withTags(String... tags) {
        sePlusTags(Arrays.asList(tags));
        return this;
    }
}
