package pl.dormezo.mpp.mp.service.parameterization;

import java.util.stream.Stream;

/**
 * Reads the published (head) elements of one kind of parameterization: parameters or functions.
 *
 * @param <T> the dto of the element
 */
public interface ParameterizationService<T> {

    /**
     * Every published element.
     *
     * @param withImplementation whether each element is read with its implementation
     */
    Stream<T> getAllHeads(boolean withImplementation);
}
