package unnamed;

/**
 * The recipients screen, told when a recipient was swiped away and when the list changed.
 */
public interface RecipientsListListener {
    /**
     * Called after a swiped row has been removed, so the screen can offer undo.
     */
    void showUndoSnackbar();

    /**
     * Called after every add, remove, swipe or undo that changes the list.
     */
    void updateSendButton();
}
