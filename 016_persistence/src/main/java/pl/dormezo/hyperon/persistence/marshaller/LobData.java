package pl.dormezo.hyperon.persistence.marshaller;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Content of a bundle's text column: the root's own values, every entity fragment in tree order
 * and the references.
 */
@Data
public class LobData {

    private ExpFragment root;
    private List<ExpFragment> entities = new ArrayList<>();
    private List<ExpRef> refs = new ArrayList<>();
}
