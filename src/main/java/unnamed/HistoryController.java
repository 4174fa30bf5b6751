/*
 * Coordinates screen navigation through one lazily created instance that holds the screen history,
 * a dispatcher that shows screens, a shared progress gauge screen and reusable alerts. display
 * starts null and must be assigned before any method that shows a screen. Every show method except
 * showGauge puts the gauge away with hideGauge, and the gaugeShown flag makes showing and hiding
 * idempotent. navigateBack and goHome pause ImageLoader and remove one HistoryStack head for each
 * history entry they drop, keeping that stack in step with screenStack.
 */
package unnamed;

public final class HistoryController {
    /**
     * Entries run from the first screen to the current one; the last entry is the displayed
     * screen.
     */
    public ScreenHistory screenStack;
    private static HistoryController instance;

    public CommandRouter display;
    public AutoRefreshScreen gaugeForm;
    /**
     * True between showGauge and hideGauge; it keeps the gauge from being dispatched twice.
     */
    public boolean gaugeShown;
    private MessageAlert loginForm;
    private RecordStoreAlert errorForm;
    private OkAlert printForm;
    private ConfirmAlert confirmForm;
    public Form printingItem;
    public ScreenCommand hideCommand;

    private HistoryController() {
        // The handler and the login form are constructed but not kept.
        new CommandHandler();
        this.screenStack = new ScreenHistory();
        new LoginForm("User Login");
        this.printingItem = new Form("Printing To screen");
        this.hideCommand = new ScreenCommand("Hide Form", 8, 1);
        // The gauge screen starts paused and is resumed only by showGauge.
        this.gaugeForm = new AutoRefreshScreen(Text.getTranslation(71), Resources.getStyle("gaugeForm"));
        this.gaugeForm.pauseRefresh();
        this.gaugeShown = false;
        // The hide command on printingItem goes to a HideListener that holds this controller.
        HideListener hideListener = new HideListener(this);
        this.printingItem.addCommand(this.hideCommand);
        this.printingItem.setCommandListener(hideListener);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized HistoryController getInstance() {
        if (instance == null) {
            instance = new HistoryController();
        }
        return instance;
    }

    public final void showGauge() {
        // Only the first call after a hide resumes refresh and dispatches the gauge.
        if (!this.gaugeShown) {
            this.gaugeShown = true;
            this.gaugeForm.resumeRefresh();
            this.display.dispatch(this.gaugeForm);
        }
    }

    public final void hideGauge() {
        // Only pauses refresh; the caller dispatches whatever replaces the gauge.
        if (this.gaugeShown) {
            this.gaugeForm.pauseRefresh();
            this.gaugeShown = false;
        }
    }

    public final void showLogin(String title, String message) {
        // One login alert is made on first use and then reused with a new title and text.
        if (this.loginForm == null) {
            this.loginForm = new MessageAlert(title, message);
        } else {
            this.loginForm.alert.setTitle(title);
            this.loginForm.alert.setText(message);
        }
        this.hideGauge();
        this.display.dispatch(this.loginForm.alert);
    }

    public final void showError(String title, String message, ContextRequest responseListener) {
        // A new alert is made on each call, so it carries this call's listener.
        this.errorForm = new RecordStoreAlert(title, message, responseListener);
        this.hideGauge();
        this.display.dispatch(this.errorForm.alert);
    }

    public final void showConfirm(String title, String message, boolean cancellable, ServerRequest responseListener) {
        // A new alert is made each time, so every call keeps its own listener and commands.
        this.confirmForm = new ConfirmAlert(title, message, cancellable, responseListener);
        this.hideGauge();
        this.display.dispatch(this.confirmForm.alert);
    }

    public final void showScreen(CommandEvent screen) {
        // The screen is appended even if it is already in the history; unlike ScreenHistory.push,
        // nothing is trimmed.
        this.screenStack.history.add(screen);
        this.display.dispatch(this.screenStack.current());
        this.hideGauge();
        // When a login is flagged, an OK alert is shown over the new screen and the flag is
        // cleared so the alert appears once.
        if (TrackerRegistry.isLoginRequired()) {
            String title = Text.getTranslation(85);
            String message = Text.getTranslation(84);
            if (this.printForm == null) {
                this.printForm = new OkAlert(title, message);
            } else {
                this.printForm.alert.setTitle(title);
                this.printForm.alert.setText(message);
            }
            this.hideGauge();
            this.display.dispatch(this.printForm.alert);
            TrackerRegistry.setLoginRequired(false);
        }
    }

    public final void goBack() {
        // Redisplays the current entry; with an empty history the application exits.
        if (this.screenStack.current() != null) {
            this.display.dispatch(this.screenStack.current());
        } else {
            TrackerRegistry.getFinance().Exit();
        }
    }

    public final void navigateBack() {
        // Back from the first screen leaves the application.
        if (!this.screenStack.hasPrevious()) {
            TrackerRegistry.getFinance().Exit();
            return;
        }
        // Image loading is paused before the screen changes.
        ImageLoader.getInstance();
        ImageLoader.pause();
        HistoryStack.getInstance().removeHead();
        // push finds the previous screen in the history, drops the current entry above it and
        // shows that screen on the display target.
        this.screenStack.push(this.screenStack.peekPrevious(), this.display.getTarget());
    }

    public final void goHome() {
        ImageLoader.getInstance();
        ImageLoader.pause();
        // Drops every entry above the root, one HistoryStack head per entry, then shows the root;
        // at the root only the loader pause happens.
        if (this.screenStack.hasPrevious()) {
            while (this.screenStack.hasPrevious()) {
                HistoryStack.getInstance().removeHead();
                this.screenStack.pop();
            }
            this.display.dispatch(this.screenStack.current());
        }
    }

    public final void goBackSteps(int count, boolean navigateToParentScreen) {
        ImageLoader.getInstance();
        ImageLoader.pause();
        int i = 0;
        // Pops at most count entries but never the last one: with four entries and count 5, one
        // entry remains. Nothing is dispatched here.
        while (i < count) {
            if (this.screenStack.hasPrevious()) {
                this.screenStack.pop();
                if (navigateToParentScreen) {
                    // Each pop also moves the HistoryStack head's parent up one level to its
                    // grandparent; head and its parent must not be null.
                    ScreenDataModel next = HistoryStack.getInstance().head.parentScreen.parentScreen;
                    HistoryStack.getInstance().head.setParentScreen(next);
                }
            }
            ++i;
        }
    }

    public final void back() {
        this.goBack();
    }

    /**
     * Forward navigation goes to the home screen.
     */
    public final void goForward() {
        this.goHome();
    }

    public final void push(CommandEvent screen) {
        this.showScreen(screen);
    }

    /**
     * The reloaded screen already is the current entry, so only the gauge is put away.
     */
    public final void refreshCurrent() {
        this.hideGauge();
    }

    /**
     * Redisplays the current entry and puts the gauge away.
     */
    public final void showCurrent() {
        this.display.dispatch(this.screenStack.current());
        this.hideGauge();
    }
}
