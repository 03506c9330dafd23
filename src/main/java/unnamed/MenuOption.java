/*
 * Holds one side menu entry. The constructors choose the icon kind, the title and the navigation
 * key, and the setters set the secondary, profile header and divider flags. The section
 * constructors take the title from the section's value and the navigation key from its code. Each
 * constructor sets at most one of iconRes, icon and iconUrl and leaves the others at 0 or null, so
 * a reader has to check which one is present.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.capgemini.edge.capgeminiengagement.api.SettingCompany;

/**
 * One entry of the side menu: a fixed target (navigation label of NavigationTarget), a company
 * section, the profile header or a divider. The icon is a drawable resource, a drawable or an
 * image URL.
 */
public class MenuOption {

    /**
     * 0 means no resource was given.
     */
    private int iconRes;
    private Drawable icon;
    private String iconUrl;
    private String title;
    private String navigation;
    private SettingCompany section;
    private boolean secondary;
    private boolean profileHeader;
    private boolean divider;

    /**
     * Leaves every field at its default: no icon, title or navigation, and all flags false.
     */
    public MenuOption() {
    }

    public MenuOption(int iconRes, String title, String navigation) {
        this.iconRes = iconRes;
        this.title = title;
        this.navigation = navigation;
    }

    public MenuOption(Drawable icon, String title, String navigation) {
        this.icon = icon;
        this.title = title;
        this.navigation = navigation;
    }

    public MenuOption(int iconRes, SettingCompany section) {
        // The title comes from the section's value and the navigation from its code. A null
        // section throws here.
        this(iconRes, section.getValue(), section.getCode());
        this.section = section;
    }

    public MenuOption(Drawable icon, SettingCompany section) {
        this(icon, section.getValue(), section.getCode());
        this.section = section;
    }

    /**
     * Sets the same values as the other section constructors, but directly, since no
     * three-argument constructor takes a URL.
     */
    public MenuOption(String iconUrl, SettingCompany section) {
        this.iconUrl = iconUrl;
        this.title = section.getValue();
        this.navigation = section.getCode();
        this.section = section;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is the only text that can change after construction.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavigation() {
        return navigation;
    }

    /**
     * The company section this entry opens, or null for a fixed target.
     */
    public SettingCompany getSection() {
        return section;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
    }

    public boolean isProfileHeader() {
        return profileHeader;
    }

    public void setProfileHeader(boolean profileHeader) {
        this.profileHeader = profileHeader;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }
}
