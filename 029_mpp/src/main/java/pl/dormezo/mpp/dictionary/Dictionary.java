package pl.dormezo.mpp.dictionary;

import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * A user-defined type: a dictionary parameter's code with the values its rows list.
 */
@Getter
@ToString
@AllArgsConstructor
public class Dictionary implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final Set<String> values;
}
