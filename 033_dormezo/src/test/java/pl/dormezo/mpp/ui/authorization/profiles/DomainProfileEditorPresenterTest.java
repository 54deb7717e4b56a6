package pl.dormezo.mpp.ui.authorization.profiles;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.GuiTestBase;

class DomainProfileEditorPresenterTest extends GuiTestBase {

    @Test
    void aProfileChosenInTheListIsEdited() {
        DomainProfilesListPresenter list = show(DomainProfilesListPresenter.class, null);
        DomainProfileDto chosen = list.getProfiles().stream().filter(p -> p.getCode().equals(profile)).findFirst().orElseThrow();
        list.showDetails(chosen);
        beans.getBean(DomainProfileDetailsPresenter.class).editProfile(chosen);
        DomainProfileEditorPresenter editor = beans.getBean(DomainProfileEditorPresenter.class);

        DomainProfileDto edited = new DomainProfileDto();
        edited.setCode(profile + "X");
        edited.setDescription("edited");
        assertThat(editor.save(edited)).isTrue();

        assertThat(profiles.findByCode(profile + "X").getDescription()).isEqualTo("edited");
    }
}
