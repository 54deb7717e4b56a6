/*
 * Functional action whose default method repeats it n times; when n is zero or negative, nothing
 * runs.
 */
package pl.dormezo.functional;

@FunctionalInterface
public interface Doable {
    void execute();

    default void executeNTimes(int n) {
        while (n-- > 0) {
            execute();
        }
    }

}
