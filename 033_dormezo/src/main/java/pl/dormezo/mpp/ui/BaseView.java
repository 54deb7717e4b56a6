/*
 * Base view that builds a full-size, spaced, margined vertical layout and makes it the composition
 * root of a full-size component. The constructor stores the presenter, creates the layout, runs
 * the initComponents hook so subclasses can fill it, and only then sets the root. The show methods
 * pass messages on to UIToolKit.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.ui.CustomComponent;
import com.vaadin.v7.ui.VerticalLayout;

public class BaseView<P> extends CustomComponent {

    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_ID = "id";

    public static final String PROPERTY_NAME = "name";

    public static final String PROPERTY_STATUS = "status";

    public static final String PROPERTY_VALUE = "value";

    public static final String PROPERTY_ACTIONS = "actions";

    public static final String PROPERTY_TYPE = "type";

    public static final String PROPERTY_CODE = "code";
    protected static final String FORM_LABEL_WIDTH = "200px";
    protected static final String FORM_FIELD_WIDTH = "300px";


    protected transient P presenter;

    protected VerticalLayout mainLayout;

    /**
     * The presenter is assigned before initInternally, so initComponents overrides can use it.
     * Because the hook runs inside this constructor, a subclass's own field initializers and
     * constructor body have not run yet.
     */
    public BaseView(P presenter) {
        this.presenter = presenter;
        initInternally();
    }

    public P getPresenter() {
        return presenter;
    }

    private void initInternally() {
        setSizeFull();

        mainLayout = new VerticalLayout();
        mainLayout.setSizeFull();
        mainLayout.setSpacing(true);
        mainLayout.setMargin(true);

        initComponents();

        setCompositionRoot(mainLayout);
    }

    /**
     * Empty by default. Overrides add their components to mainLayout before it becomes the
     * composition root.
     */
    protected void initComponents() {
    }

    public void showInfo(String title, String message) {
        UIToolKit.showInfo(title, message);
    }

    public void showError(String title, String message) {
        UIToolKit.showError(title, message);
    }

    public void showWarning(String title, String message) {
        UIToolKit.showWarning(title, message);
    }

}
