/*
 * Integration tests of the UI root's profile choice. A profile added through the profiles editor
 * becomes a choice, and picking it in the combo box makes it current in GuiStorage. The view on
 * screen then shows that profile's data. Picking is done by applying a select RPC to the combo
 * box, as a browser would send it.
 */
package pl.dormezo.mpp.ui;

import static org.assertj.core.api.Assertions.assertThat;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.data.provider.Query;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.shared.data.selection.SelectionServerRpc;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Grid;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.authorization.profiles.DomainProfileEditorPresenter;
import pl.dormezo.mpp.ui.sandbox.SandboxTypesDefinitionPresenter;

class MppUITest extends GuiTestBase {

    @Autowired
    SandboxTypesDefinitionService sandbox;

    @Test
    void aProfileSavedInTheEditorIsListedAndChosenInTheRoot() throws Exception {
        addProfileInTheEditor();

        // Both the test's own profile and the added one are offered, while the test's profile
        // stays selected.
        ComboBox<String> choice = beans.getBean(MppUI.class).profileChoice;
        assertThat(choice.getDataCommunicator().getDataProvider().fetch(new Query<>()))
                .contains(profile, profile + "N");
        assertThat(choice.getValue()).isEqualTo(profile);
        choose(profile + "N");
        assertThat(beans.getBean(GuiStorage.class).getCurrentProfileCode()).isEqualTo(profile + "N");
    }

    @Test
    void theViewOnScreenShowsTheChosenProfile() throws Exception {
        addProfileInTheEditor();
        SandboxTypeDto type = new SandboxTypeDto();
        type.setName("Policy");
        // The sandbox type exists only in profile N, so a grid listing exactly it shows the view
        // reloaded for the newly chosen profile.
        sandbox.saveType(type, profile + "N");
        show(SandboxTypesDefinitionPresenter.class, null);

        choose(profile + "N");
        // The first grid found depth first in the UI's component tree is taken as the types grid.
        Grid<?> types = (Grid<?>) tree(beans.getBean(MppUI.class)).filter(Grid.class::isInstance).findFirst().orElseThrow();
        assertThat(((ListDataProvider<?>) types.getDataProvider()).getItems()).extracting("name").containsExactly("Policy");
    }

    /** The test's user adds profile N in the profiles view's editor. */
    private void addProfileInTheEditor() {
        // Stores the user row first; the password "x" is never used to sign in in these tests.
        saveUser("x");
        DomainProfileDto added = new DomainProfileDto();
        added.setCode(profile + "N");
        added.setDescription("added");
        // The editor's save must report success for the profile to count as added.
        assertThat(show(DomainProfileEditorPresenter.class, null).save(added)).isTrue();
    }

    /** The user picks the profile in the UI root's choice. */
    private void choose(String code) throws Exception {
        ComboBox<String> choice = beans.getBean(MppUI.class).profileChoice;
        // Builds the client's select call for the combo box, addressed by connector id; its one
        // parameter is the data communicator's key for the code.
        ServerRpcMethodInvocation select = new ServerRpcMethodInvocation(choice.getConnectorId(), SelectionServerRpc.class, "select", 1);
        select.setParameters(new Object[]{choice.getDataCommunicator().getKeyMapper().key(code)});
        // Applies the invocation on the server as an incoming client request would, so the combo
        // box's selection and value-change handling run.
        ServerRpcManager.applyInvocation(choice, select);
    }
}
