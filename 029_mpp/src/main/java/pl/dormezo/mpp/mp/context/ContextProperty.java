package pl.dormezo.mpp.mp.context;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A property of the evaluation context: its name (path), the name of its type and its value.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ContextProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String type;

    private Object value;
}
