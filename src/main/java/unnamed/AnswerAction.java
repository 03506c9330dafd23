package unnamed;

import java.io.Serializable;

/** A quick reply offered under the bot's message: text is both its label and what it sends. */
public class AnswerAction implements Serializable {
    /**
     * Public and mutable. Serializable lets it travel in a Bundle or Intent extra.
     */
    public String text;

    public AnswerAction(String text) {
        this.text = text;
    }
}
