/*
 * Returns the content fields of the meet-your-team company section by looking the section up by
 * its code and asking the UserInfo singleton for the fields with that section's id. A missing
 * section yields a new empty list.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.api.ContentField;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MeetYourTeamFields {

    public static List<ContentField> getMeetYourTeamFields() {
        SettingCompany section = SettingCompanyCustom.getSectionByCode(
                SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM);

        if (section == null) {
            return new ArrayList<>();
        }

        return UserInfo.getInstance().getContentFieldsByIdSettingCompany(section.getIdSettingCompany());
    }
}
