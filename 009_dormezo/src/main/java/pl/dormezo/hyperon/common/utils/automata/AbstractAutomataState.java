/*
 * Base for state machine states whose transitions are a replaceable function from input to next
 * state.
 */
package pl.dormezo.hyperon.common.utils.automata;

import java.util.function.Function;

/**
 * An abstraction for state in finite state machine.
 */
public abstract class AbstractAutomataState<T, U extends AbstractAutomataState> {

    /**
     * Until a function is set, every input leads to null, meaning no next state.
     */
    private Function<T, U> stateChangeFunction = t -> null;

    public final U getNextState(T input) {
        return stateChangeFunction.apply(input);
    }

    public final void setStateChangeFunction(Function<T, U> stateChangeFunction) {
        this.stateChangeFunction = stateChangeFunction;
    }
}
