/*
 * Modal, fixed 800 by 480 pixel dialog with no window close control, whose body is a margined,
 * spaced vertical layout exposed to subclasses as layout. Its Close button calls accept, and
 * accept here closes the window.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.ui.Component;
import com.vaadin.v7.ui.VerticalLayout;

public class CloseDialogBoxVerticalLayout extends InfoDialogBox.CloseDialogBox {

    private static final long serialVersionUID = 3844051330614844116L;
    protected VerticalLayout layout;

    @Override
    public void accept() {
        close();
    }

    @Override
    protected void configureDialogBox() {
        setModal(true);
        setClosable(false);
        setResizable(false);
        setWidth(800f, Unit.PIXELS);
        setHeight(480f, Unit.PIXELS);
    }

    @Override
    protected Component initBodyComponent() {
        layout = new VerticalLayout();
        layout.setMargin(true);
        layout.setSpacing(true);
        return layout;
    }
}
