package pl.dormezo.mpp.mp.dao.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Narrows a listing of parameters; besides the common criteria, by the level codes they have
 * (plus) or have not (minus).
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ParamFilter extends AbstractFilter {

    private static final long serialVersionUID = 1L;

    private List<String> plusLevelCodes = new ArrayList<>();

    private List<String> minusLevelCodes = new ArrayList<>();

    public ParamFilter() {
    }

    public ParamFilter(String code) {
        super(code);
    }

    public ParamFilter withCategories(String... categories) {
        sePlusTags(Arrays.asList(categories));
        return this;
    }
}
