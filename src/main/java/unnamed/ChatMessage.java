package unnamed;

import java.util.ArrayList;

/**
 * One message of a bot conversation: text (with its sources), a file or image, quick-reply
 * actions, or a carousel of cards; incoming when the bot sent it.
 */
public class ChatMessage {
    public boolean incoming;
    public String text;
    public String activityId;
    /** The id the app gave its own message, to tell the server's echo and the send result apart. */
    public String clientId;
    public ArrayList<SourceLink> sources;
    public ArrayList<CarouselCard> cards;
    public ArrayList<CardAction> actions;
    public String fileUrl;
    public String fileName;
    public String imageUrl;
    /** True while the app's own message is on its way. */
    public boolean sending;
}
