package pl.dormezo.mpp.integration.model.util;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Zero-based page number and page size of a search.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Page {

    private int page;

    private int size;
}
