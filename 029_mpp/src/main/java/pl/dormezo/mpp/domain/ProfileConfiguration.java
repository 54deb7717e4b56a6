package pl.dormezo.mpp.domain;

import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.Setter;
import pl.dormezo.hyperon.common.domain.Identifiable;

/**
 * Tag settings of a profile: the default tag and whether it is added to new parameters and
 * functions and used to filter them.
 */
@Entity
@Getter
@Setter
public class ProfileConfiguration extends Identifiable {

    private String code;

    private String defaultTag;

    private boolean shouldFilterParameters;

    private boolean shouldFilterFunctions;

    private boolean addTagAutomaticallyToNewParameters;

    private boolean addTagAutomaticallyToNewFunctions;

    @OneToOne
    private DomainProfile profile;

    public boolean isNotEqualDefaultTag(String otherDefaultTag) {
        return !Objects.equals(defaultTag, otherDefaultTag);
    }
}
