package unnamed;

/**
 * A step of the availability workflow: it reads and writes the workflow's data (pursuitHubData)
 * and moves on through the host's dialog actions.
 */
public abstract class BaseFormFragment extends BaseFragment {

    /**
     * Both stay null until the host sets them. The hooks below do nothing by default, so a step
     * overrides only those it needs.
     */
    private DialogActions dialogActions;
    private WishlistData pursuitHubData;

    public DialogActions getDialogActions() {
        return dialogActions;
    }

    public void setDialogActions(DialogActions dialogActions) {
        this.dialogActions = dialogActions;
    }

    public WishlistData getPursuitHubData() {
        return pursuitHubData;
    }

    public void setPursuitHubData(WishlistData pursuitHubData) {
        this.pursuitHubData = pursuitHubData;
    }

    /**
     * Writes the step's form values into pursuitHubData.
     */
    public void collectValues() {
    }

    /**
     * Writes the step's selections into pursuitHubData.
     */
    public void saveSelections() {
    }

    /**
     * Undoes what the step has under way when the user goes back from it; its unsaved input is
     * dropped.
     */
    public void onReset() {
    }

    /**
     * Forgets the views the step looked up, once its view is gone.
     */
    public void clearViewCache() {
    }
}
