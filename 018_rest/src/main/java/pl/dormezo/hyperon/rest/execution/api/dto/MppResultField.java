package pl.dormezo.hyperon.rest.execution.api.dto;

import lombok.Data;

/**
 * One field of an execute result row. A field without a name comes from a row without keys; an
 * array field fills values and leaves value unset. Single values are held as text.
 */
@Data
public class MppResultField {

    private String field;
    private String value;
    private String[] values;
}
