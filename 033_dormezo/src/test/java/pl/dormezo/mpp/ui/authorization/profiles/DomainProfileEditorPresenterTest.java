/*
 * Drives the domain profile screens as a user would: choosing a profile in the list, opening it
 * from the details view into the editor, and saving a changed code and description. A second test
 * signs a user in and removes the current profile through the details presenter, expecting the
 * current profile in GuiStorage to move to the first profile that user is allowed.
 */
package pl.dormezo.mpp.ui.authorization.profiles;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.GuiStorage;
import pl.dormezo.mpp.ui.GuiTestBase;

class DomainProfileEditorPresenterTest extends GuiTestBase {

    @Test
    void aProfileChosenInTheListIsEdited() {
        DomainProfilesListPresenter list = show(DomainProfilesListPresenter.class, null);
        // orElseThrow fails the test outright if the profile is not among those the list presenter
        // shows.
        DomainProfileDto chosen = list.getProfiles().stream().filter(p -> p.getCode().equals(profile)).findFirst().orElseThrow();
        list.showDetails(chosen);
        // The editor is fetched only after editProfile, so it is the bean that received the chosen
        // profile.
        beans.getBean(DomainProfileDetailsPresenter.class).editProfile(chosen);
        DomainProfileEditorPresenter editor = beans.getBean(DomainProfileEditorPresenter.class);

        DomainProfileDto edited = new DomainProfileDto();
        // The code is changed too, so finding the description under the new code shows that the
        // save renamed the profile rather than adding a fresh one.
        edited.setCode(profile + "X");
        edited.setDescription("edited");
        assertThat(editor.save(edited)).isTrue();

        assertThat(profiles.findByCode(profile + "X").getDescription()).isEqualTo("edited");
    }

    @Test
    void removingTheChosenProfileChoosesTheFirstAllowed() {
        saveUser("x");
        // signed in as the GUI signs in: the user's details are the principal
        UserDetails user = beans.getBean(UserDetailsService.class).loadUserByUsername(u);
        // "x" matches the value passed to saveUser above, and the granted authorities are copied
        // from the loaded details.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(user, "x", new ArrayList<>(user.getAuthorities())));
        show(DomainProfileDetailsPresenter.class, profiles.findByCode(profile)).remove();

        // The expected code is whatever profile heads the allowed list after the removal, so the
        // test holds whatever order that list uses.
        assertThat(beans.getBean(GuiStorage.class).getCurrentProfileCode()).isEqualTo(profiles.getAllUserAllowedProfiles().get(0).getCode());
    }
}
