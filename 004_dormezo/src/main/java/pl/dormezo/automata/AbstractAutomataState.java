package pl.dormezo.automata;

import java.util.function.Function;

/**
 * Base class for automaton states whose transitions are defined by a function of the input.
 *
 * @param <T> type of input causing state change
 * @param <U> type of the states
 */
public abstract class AbstractAutomataState<T, U extends AbstractAutomataState> {
    /**
     * Until a function is set, every input leads to null, so callers must treat null as having no
     * next state.
     */
    private Function<T, U> stateChangeFunction = t -> null;

    public final U getNextState(T input) {
        return stateChangeFunction.apply(input);
    }

    public final void setStateChangeFunction(Function<T, U> stateChangeFunction) {
        this.stateChangeFunction = stateChangeFunction;
    }
}
