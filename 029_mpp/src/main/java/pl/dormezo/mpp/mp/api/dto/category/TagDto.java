package pl.dormezo.mpp.mp.api.dto.category;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A tag that marks parameters, functions and domain elements; an inactive tag is kept but no
 * longer offered.
 */
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TagDto extends CategoryDto {

    private static final long serialVersionUID = 1L;

    private boolean active = true;

    public TagDto(String name) {
        super(name);
    }

    public TagDto(Integer id, String name, String description, boolean active, boolean accessControl) {
        super(id, name, description, accessControl);
        this.active = active;
    }
}
