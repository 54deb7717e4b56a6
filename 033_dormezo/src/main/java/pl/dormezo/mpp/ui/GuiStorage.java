package pl.dormezo.mpp.ui;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.io.Serializable;

import pl.dormezo.hyperon.common.utils.LoginHelper;

/**
 * State of one GUI (browser tab): the domain profile the user works in. Until a profile is chosen
 * in this UI, it is the user's preferred profile.
 */
@SpringComponent
@UIScope
public class GuiStorage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currentProfileCode;

    public String getCurrentProfileCode() {
        return currentProfileCode != null ? currentProfileCode : LoginHelper.getCurrentProfileCode();
    }

    public void setCurrentProfileCode(String currentProfileCode) {
        this.currentProfileCode = currentProfileCode;
    }
}
