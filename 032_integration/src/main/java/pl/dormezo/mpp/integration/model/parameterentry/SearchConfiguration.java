package pl.dormezo.mpp.integration.model.parameterentry;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.integration.model.util.Page;

/**
 * How entries are searched: with like matching of the level values or not, and which page; a
 * null page returns all matches.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchConfiguration {

    private boolean likeSearch;

    private Page page;
}
