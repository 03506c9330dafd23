package unnamed;

/** A card of a bot carousel; value is what its button sends back. */
public class CarouselCard {
    public String title;
    public String subtitle;
    public String text;
    public String imageUrl;
    public String value;
}
