package pl.dormezo.functional;

/**
 * {@link java.util.function.BiConsumer} that allows to throw any declared exception
 *
 * @param <T> the type of the first input to the operation
 * @param <U> the type of the second input to the operation
 * @param <E> the type of the exception to throw
 */
@FunctionalInterface
public interface ThrowingBiConsumer<T, U, E extends Throwable> {

    /**
     * A lambda may throw E, including checked exceptions, which the caller must then handle or
     * declare.
     */
    void accept(T t, U u) throws E;
}
