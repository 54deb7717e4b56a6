/*
 * Adds no behaviour: it hands the code list and initializer straight to AsyncPrefetcher.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;

public class AsyncParamPrefetcher extends AsyncPrefetcher {
    public AsyncParamPrefetcher(List<String> toPrefetch, Initializer initializer) {
        super(toPrefetch, initializer);
    }
}
