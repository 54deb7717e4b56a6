package pl.dormezo.hyperon.rest.execution.api.dto;

import lombok.Data;

/**
 * One field of an invoke result row. Unlike MppResultField, a single value keeps the type the
 * engine gave it (number, date, boolean or text); an array field fills values.
 */
@Data
public class InvocationResultField {

    private String field;
    private Object value;
    private String[] values;
}
