package pl.dormezo.mpp.imports;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A validation problem found in imported data: where it was found (an element path or level) and
 * what is wrong.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ValidationMessage {

    private String path;

    private String message;

    /**
     * The message prefixed with its path, or the message alone when there is no path.
     */
    public String fullMessage() {
        return path == null || path.isEmpty() ? message : path + ": " + message;
    }
}
