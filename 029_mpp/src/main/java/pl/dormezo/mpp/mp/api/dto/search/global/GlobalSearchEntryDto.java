package pl.dormezo.mpp.mp.api.dto.search.global;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;

/**
 * One entry of a global search as a user is shown it: what was found (category, element), where
 * (nameWrapper), how many times the phrase matched there and the matched value.
 */
@Getter
@AllArgsConstructor
@ToString
@EqualsAndHashCode
public class GlobalSearchEntryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GlobalSearchCategory category;

    private final GlobalSearchElement element;

    private final NameWrapper nameWrapper;

    private final int matchesCount;

    private final String value;

    /**
     * Where the find is: the name of what holds it (a parameter or function code, a domain element's
     * path, a domain type's code, a context type's name) and the rest of its location, by key (for
     * example region, version, level, attribute, paths), or null when the name says it all.
     */
    @Getter
    @AllArgsConstructor
    @ToString
    @EqualsAndHashCode
    public static class NameWrapper implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;

        private final Object additionalInfo;
    }
}
