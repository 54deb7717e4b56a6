package pl.dormezo.mpp.integration.model.parameterentry.response;

import java.util.ArrayList;
import java.util.Collection;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Result of an entry search: the entries found, with the messages of the search.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class HyperonParameterEntrySearchResult extends HyperonParameterEntryApiResult {

    private Collection<EntryDto> entries = new ArrayList<>();
}
