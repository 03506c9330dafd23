package unnamed;

import com.capgemini.edge.capgeminiengagement.api.SettingCompany;

/**
 * A row of OfferAdapter and ExternalFilesAdapter: a title row (type 101/102) with its title, a
 * header with an icon (103), or a card (201/203/204, 401/404 highlighted) or file (202) for a
 * company setting.
 */
public class OfferListItem {

    public final String title;

    public final SettingCompany settingCompany;

    public final int type;

    public final int icon;

    /**
     * Rows built from a company setting always have icon 0.
     */
    public OfferListItem(String title, SettingCompany settingCompany, int type) {
        this.title = title;
        this.settingCompany = settingCompany;
        this.type = type;
        this.icon = 0;
    }

    /**
     * Icon rows never carry a settingCompany; the constructor used decides which of the two is
     * set.
     */
    public OfferListItem(String title, int icon, int type) {
        this.title = title;
        this.settingCompany = null;
        this.type = type;
        this.icon = icon;
    }
}
