/*
 * Turns the request's optional argument list into the array passed to function calls, giving a
 * zero-length array for a null or empty list.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class ArgumentsBuilder {

    Object[] create(List<Object> argumentList) {
        if (CollectionUtils.isEmpty(argumentList)) {
            return new Object[0];
        }
        return argumentList.toArray();
    }
}
