package pl.dormezo.hyperon.persistence.marshaller;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entity in the marshalled bundle: its type, id, owner id (pid), the owner's property name
 * and its stored simple values as text (f).
 */
@Data
@NoArgsConstructor
public class ExpFragment {

    private String type;
    private long id;
    private long pid;
    private String name;
    private Map<String, String> f = new LinkedHashMap<>();

    public ExpFragment(String type, long id, long pid, String name) {
        this.type = type;
        this.id = id;
        this.pid = pid;
        this.name = name;
    }
}
