/*
 * Contract for evaluating an identified element against a context, with optional arguments.
 */
package pl.dormezo.hyperon.rest.execution;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

public interface ExecutionService {

    Object execute(ExecutionElementIdentifier element, HyperonContext ctx, Object... args);
}
