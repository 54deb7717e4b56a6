/*
 * Modal, resizable window of a given pixel size whose constructor only configures the window.
 * Content is built when the owner calls initComponents before open, so builder-style setters can
 * set fields first. initComponents adds the header hook's output, then the body that
 * initBodyComponent stores in bodyComponent (given all spare height), then a bottom-centred button
 * row. InfoDialog is a one-button variant filled through withHeader and withBody. openInfo creates
 * it, gives it a minimum-size CSS class registered once per page in INFO_MIN_STYLES, builds it and
 * shows it.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.server.Page;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DialogBox2 extends Window {

    private static final long serialVersionUID = -4564462884334179891L;

    /**
     * Records, for each page, which size classes already have a CSS rule. Weak keys let a page be
     * collected without an explicit removal here.
     */
    private static final Map<Page, Set<String>> INFO_MIN_STYLES =
            Collections.synchronizedMap(new WeakHashMap<Page, Set<String>>());

    protected VerticalLayout mainContainer;
    private HorizontalLayout buttonsContainer;
    protected Component bodyComponent;

    /**
     * No content is created here. initComponents must run before open, or this class never sets
     * the window's content.
     */
    public DialogBox2(String caption, float width, float height) {
        configureDialogBox(caption, width, height);
    }

    protected void configureDialogBox(String caption, float width, float height) {
        setCaption(caption);
        setModal(true);
        setResizable(true);
        setWidth(width, Unit.PIXELS);
        setHeight(height, Unit.PIXELS);
    }

    /**
     * mainContainer must exist before the hooks run, because each of them adds into it. The order
     * of header, body, buttons sets the order on screen.
     */
    protected void initComponents() {
        mainContainer = new VerticalLayout();
        mainContainer.setMargin(true);
        mainContainer.setSpacing(true);
        mainContainer.setSizeFull();
        initHeaderComponent();
        addBodyComponent();
        initButtonsComponent();
        setContent(mainContainer);
    }

    protected void initHeaderComponent() {
    }

    /**
     * initBodyComponent must assign bodyComponent before it is added and given the expand ratio.
     */
    protected void addBodyComponent() {
        initBodyComponent();
        mainContainer.addComponent(bodyComponent);
        mainContainer.setExpandRatio(bodyComponent, 1.0f);
    }

    protected void initBodyComponent() {
        bodyComponent = new VerticalLayout();
    }

    /**
     * Only the first button whose caption matches the left label goes left, and the second loop
     * skips every matching caption. For example, two buttons captioned cancel give one on the
     * left, and the second is not added at all.
     */
    protected void initButtonsComponent() {
        buttonsContainer = new HorizontalLayout();
        buttonsContainer.setSpacing(true);
        buttonsContainer.setWidth(100.0f, Unit.PERCENTAGE);

        List<Button> buttons = getButtons();
        for (Button b : buttons) {
            if (getLableOfLeftButton().equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_LEFT);
                break;
            }
        }
        for (Button b : buttons) {
            if (!getLableOfLeftButton().equals(b.getCaption())) {
                buttonsContainer.addComponent(b);
                buttonsContainer.setComponentAlignment(b, Alignment.MIDDLE_RIGHT);
            }
        }
        mainContainer.addComponent(buttonsContainer);
        mainContainer.setComponentAlignment(buttonsContainer, Alignment.BOTTOM_CENTER);
    }

    /**
     * Override to choose which caption is placed on the left.
     */
    protected String getLableOfLeftButton() {
        return Messages.message("common.cancel");
    }

    protected List<Button> getButtons() {
        return Collections.emptyList();
    }

    /**
     * Does nothing until initButtonsComponent has created buttonsContainer.
     */
    protected void addButton(Button extraButton) {
        if (buttonsContainer != null) {
            buttonsContainer.addComponent(extraButton);
            buttonsContainer.setComponentAlignment(extraButton, Alignment.MIDDLE_RIGHT);
        }
    }

    public void open() {
        openDialog(this);
    }

    public static void openDialog(DialogBox2 dialog) {
        UI.getCurrent().addWindow(dialog);
    }

    static class InfoDialog extends DialogBox2 {
        private static final long serialVersionUID = 2895098285957709930L;
        private Component headerComponent;
        private Component body;

        InfoDialog(String caption, float width, float height) {
            super(caption, width, height);
        }

        public InfoDialog withHeader(Component header) {
            this.headerComponent = header;
            return this;
        }

        public InfoDialog withBody(Component body) {
            this.body = body;
            return this;
        }

        /**
         * Builds a new Close button on every call. initButtonsComponent calls this once.
         */
        @Override
        protected List<Button> getButtons() {
            List<Button> result = new ArrayList<>();
            Button ok = new Button(Messages.message("common.close"));
            ok.addClickListener(new Button.ClickListener() {
                private static final long serialVersionUID = -8434098429069158569L;

                @Override
                public void buttonClick(Button.ClickEvent event) {
                    close();
                }
            });
            result.add(ok);
            return result;
        }

        @Override
        protected void initHeaderComponent() {
            if (null != headerComponent) {
                mainContainer.addComponent(headerComponent);
            }
        }

        /**
         * Uses the component set by withBody, so withBody must be called before initComponents.
         */
        @Override
        protected void initBodyComponent() {
            bodyComponent = body;
        }
    }

    /**
     * The order matters: the body is set, the optional listener is attached, then initComponents
     * builds content from the body, and only then is the window opened.
     */
    public static void openInfo(String caption, float width, float height, Component body,
                                ResizeListener resizeListener) {
        InfoDialog dialog = initInfoDialog(caption, width, height, body);
        if (null != resizeListener) {
            dialog.addResizeListener(resizeListener);
        }
        dialog.initComponents();
        dialog.open();
    }

    private static InfoDialog initInfoDialog(String caption, float width, float height, Component body) {
        InfoDialog dialog = new InfoDialog(caption, width, height);
        // Each size gets its own class, and its rule is added once per page. A float is
        // concatenated, so a width of 600 gives "min-width: 600.0px".
        Page page = Page.getCurrent();
        String sizeStyle = "infoMinDialog-" + (width + "-" + height).replace('.', '_');
        // Needs a current page. The set for that page is created on first use.
        Set<String> added = INFO_MIN_STYLES.computeIfAbsent(page, p -> new HashSet<>());
        // add returns false when the class is already known, so each width and height pair gets
        // its CSS rule only once per page.
        if (added.add(sizeStyle)) {
            Page.Styles styles = page.getStyles();
            styles.add("." + sizeStyle + " { min-width: " + width + "px !important; min-height: " + height
                    + "px !important; }");
        }
        // Replaces any existing style names with the shared class plus the size-specific class.
        dialog.setStyleName("infoMinDialog " + sizeStyle);
        dialog.withBody(body);
        return dialog;
    }
}
