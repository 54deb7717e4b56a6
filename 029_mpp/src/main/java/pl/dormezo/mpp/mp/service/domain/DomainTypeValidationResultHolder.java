package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of checking whether a domain type can be removed: the reasons it cannot (e.g. it
 * is the root type, other types hold collections of it, elements of it exist). No reasons means
 * it can.
 */
public class DomainTypeValidationResultHolder {

    private final List<String> errors = new ArrayList<>();

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    public boolean isValid() {
        return errors.isEmpty();
    }
}
