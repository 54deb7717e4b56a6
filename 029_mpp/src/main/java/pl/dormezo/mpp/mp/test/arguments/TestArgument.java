package pl.dormezo.mpp.mp.test.arguments;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An input of a test case: the code it is given under (a context path, or "function#argument"
 * for a function argument), the name of its type and its value as text.
 */
@Data
@NoArgsConstructor
public class TestArgument implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String type;

    private String value;

    public TestArgument(String code, String type, String value) {
        this.code = code;
        this.type = type;
        this.value = value;
    }
}
