package pl.dormezo.mpp.ui.sandbox;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;
import pl.dormezo.mpp.ui.GuiTestBase;

class SandboxTypesDefinitionPresenterTest extends GuiTestBase {

    @Autowired
    SandboxTypesDefinitionService sandbox;

    @Test
    void typesAreDefinedInTheModelOfTheCurrentProfile() {
        SandboxTypesDefinitionPresenter presenter = show(SandboxTypesDefinitionPresenter.class, null);

        assertThat(presenter.saveType(type("Policy"))).isTrue();
        assertThat(presenter.saveType(type("Claim"))).isTrue();
        assertThat(sandbox.getTypes(profile)).extracting("name").containsExactly("Claim", "Policy");
        assertThat(presenter.saveType(new SandboxTypeDto())).isFalse();
    }

    private static SandboxTypeDto type(String name) {
        SandboxTypeDto type = new SandboxTypeDto();
        type.setName(name);
        return type;
    }
}
