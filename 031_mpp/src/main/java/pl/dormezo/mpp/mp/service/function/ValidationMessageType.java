package pl.dormezo.mpp.mp.service.function;

/**
 * The weight of a validation message: an error blocks the save, a warning and an info do not.
 */
public enum ValidationMessageType {
    ERROR,
    WARN,
    INFO
}
