package pl.dormezo.mpp.ui;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

/**
 * State of one GUI (browser tab): the domain profile the user works in. Until a profile is chosen
 * in this UI, it is the user's preferred profile; an empty preference stands for the first of the
 * user's allowed profiles.
 */
@SpringComponent
@UIScope
public class GuiStorage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Autowired
    private transient DomainProfileService profileService;

    private String currentProfileCode;

    public String getCurrentProfileCode() {
        if (currentProfileCode != null) {
            return currentProfileCode;
        }
        String preferred = LoginHelper.getCurrentProfileCode();
        if ("".equals(preferred)) {
            return profileService.getAllUserAllowedProfiles().stream().findFirst().map(DomainProfileDto::getCode).orElse(null);
        }
        return preferred;
    }

    public void setCurrentProfileCode(String currentProfileCode) {
        this.currentProfileCode = currentProfileCode;
    }
}
