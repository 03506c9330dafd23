package unnamed;

/** A button of a bot card: its title is what the user answers with. */
public class CardAction {
    public String title;
}
