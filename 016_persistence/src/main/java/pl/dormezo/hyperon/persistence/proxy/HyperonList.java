package pl.dormezo.hyperon.persistence.proxy;

import java.util.List;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;

/**
 * Bridge to indexed list model in runtime.
 */
public interface HyperonList<T> extends List<T>, PropertySource<CollectionProperty> {
}
