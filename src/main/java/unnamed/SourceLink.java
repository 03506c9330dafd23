package unnamed;

/** A source a bot answer cites: its name and link. */
public class SourceLink {
    /**
     * Public fields with no defaults: both are null until assigned.
     */
    public String name;
    public String url;
}
