/*
 * Exercises the sandbox type definition presenter against the current profile. Types saved through
 * the presenter appear in the service for that profile, a nameless type is refused, and an
 * attribute saved on one type shows in a grid of the UI tree. Calling init again is expected to
 * empty that grid and fire one refresh event.
 */
package pl.dormezo.mpp.ui.sandbox;

import static org.assertj.core.api.Assertions.assertThat;

import com.vaadin.data.provider.ListDataProvider;
import com.vaadin.ui.Grid;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.GuiTestBase;
import pl.dormezo.mpp.ui.MppUI;

class SandboxTypesDefinitionPresenterTest extends GuiTestBase {

    @Autowired
    SandboxTypesDefinitionService sandbox;

    @Test
    void typesAreDefinedInTheModelOfTheCurrentProfile() {
        SandboxTypesDefinitionPresenter presenter = show(SandboxTypesDefinitionPresenter.class, null);

        assertThat(presenter.saveType(type("Policy"))).isTrue();
        assertThat(presenter.saveType(type("Claim"))).isTrue();
        // The types come back sorted by name, not in save order, so get(1) below is Policy.
        assertThat(sandbox.getTypes(profile)).extracting("name").containsExactly("Claim", "Policy");
        // A type with no name is rejected with false.
        assertThat(presenter.saveType(new SandboxTypeDto())).isFalse();

        SandboxAttributeDto premium = new SandboxAttributeDto();
        premium.setName("premium");
        premium.setContainingTypeId(sandbox.getTypes(profile).get(1).getId());
        // The first data type the presenter offers is used; any one would do for this check.
        premium.setDataType(presenter.getAvailableDataTypes().get(0).getInstance());
        presenter.saveAttribute(premium);
        // The attribute grid is found by content: the first grid in the UI tree whose list
        // provider holds an attribute, so it must be searched after saveAttribute has filled it.
        Grid<?> attributes = (Grid<?>) tree(beans.getBean(MppUI.class)).filter(Grid.class::isInstance)
                .filter(grid -> ((ListDataProvider<?>) ((Grid<?>) grid).getDataProvider()).getItems().stream().anyMatch(SandboxAttributeDto.class::isInstance))
                .findFirst().orElseThrow();
        AtomicInteger refreshed = new AtomicInteger();
        // The listener is registered before init so that every refresh init triggers is counted.
        attributes.getDataProvider().addDataProviderListener(event -> refreshed.incrementAndGet());
        presenter.init();
        assertThat(((ListDataProvider<?>) attributes.getDataProvider()).getItems()).isEmpty();
        // Exactly one refresh: zero means the grid was not told about the change, two means a
        // redundant refresh.
        assertThat(refreshed).hasValue(1);
    }

    private static SandboxTypeDto type(String name) {
        SandboxTypeDto type = new SandboxTypeDto();
        type.setName(name);
        return type;
    }
}
