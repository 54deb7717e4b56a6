package pl.dormezo.mpp.domain.mp;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A tag marking parameters and functions (by their ids). An inactive tag is kept but not offered;
 * an access-control tag limits who may read and change what it marks (rights PAR_R_CAT_name and
 * PAR_W_CAT_name).
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
public class Tag extends Category {

    private boolean active = true;

    private boolean accessControl;

    @ElementCollection
    @CollectionTable(name = "parametertag", joinColumns = @JoinColumn(name = "tag_id"))
    @Column(name = "parameter_id")
    private Set<Integer> parameterIds = new HashSet<>();

    @ElementCollection
    @CollectionTable(name = "functiontag", joinColumns = @JoinColumn(name = "tag_id"))
    @Column(name = "function_id")
    private Set<Integer> functionIds = new HashSet<>();

    public Tag(String name, String description) {
        super(name, description);
    }
}
