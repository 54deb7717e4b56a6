package pl.dormezo.mpp.ui;

import static org.assertj.core.api.Assertions.assertThat;

import com.vaadin.data.provider.Query;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ServerRpcMethodInvocation;
import com.vaadin.shared.data.selection.SelectionServerRpc;
import com.vaadin.ui.ComboBox;

import org.junit.jupiter.api.Test;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.ui.authorization.profiles.DomainProfileEditorPresenter;

class MppUITest extends GuiTestBase {

    @Test
    void aProfileSavedInTheEditorIsListedAndChosenInTheRoot() throws Exception {
        saveUser("x");
        DomainProfileDto added = new DomainProfileDto();
        added.setCode(profile + "N");
        added.setDescription("added");
        assertThat(show(DomainProfileEditorPresenter.class, null).save(added)).isTrue();

        ComboBox<String> choice = beans.getBean(MppUI.class).profileChoice;
        assertThat(choice.getDataCommunicator().getDataProvider().fetch(new Query<>()))
                .contains(profile, profile + "N");
        assertThat(choice.getValue()).isEqualTo(profile);
        // the user picks the new profile
        ServerRpcMethodInvocation select = new ServerRpcMethodInvocation(choice.getConnectorId(), SelectionServerRpc.class, "select", 1);
        select.setParameters(new Object[]{choice.getDataCommunicator().getKeyMapper().key(profile + "N")});
        ServerRpcManager.applyInvocation(choice, select);
        assertThat(beans.getBean(GuiStorage.class).getCurrentProfileCode()).isEqualTo(profile + "N");
    }
}
