/*
 * Mapped superclass that gives its entity subclasses a required name and an optional description.
 */
package pl.dormezo.mpp.domain.mp;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * A category by name (a path of names for nested categories) with its description.
 */
@MappedSuperclass
@Getter
@Setter
@NoArgsConstructor
public class Category extends Identifiable {

    @Column(nullable = false)
    private String name;

    private String description;

    public Category(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String toString() {
        // Uses the concrete subclass's name. For a subclass Foo with id 3 and name rates, this
        // prints Foo[id=3, name=rates].
        return getClass().getSimpleName() + "[id=" + id + ", name=" + name + "]";
    }
}
