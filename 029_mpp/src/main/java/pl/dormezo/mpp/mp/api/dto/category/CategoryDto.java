package pl.dormezo.mpp.mp.api.dto.category;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A category (tag) by name. An access-control category also limits who may see the elements it
 * marks. Two categories with the same name are equal.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class CategoryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    @EqualsAndHashCode.Include
    private String name;

    private String description;

    private boolean accessControl;

    public CategoryDto(String name) {
        this.name = name;
    }
}
