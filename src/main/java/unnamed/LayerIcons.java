/*
 * Builds recoloured multi-layer icons on demand. Each factory loads a fixed list of drawable
 * resources through the application context and tints chosen layers with a colour filter. The
 * colour is the user's primary or secondary colour, white, an accent colour or a colour passed in
 * by the caller. The layers are then wrapped in a LayerDrawable, which draws the first array
 * element at the bottom and the last on top. Factories that tint read colours from the UserInfo
 * singleton when they are called, so a returned icon keeps those colours and must be rebuilt to
 * show new ones. sectionIcon maps a section name onto these factories, and solutionsIcon chooses
 * between two icon sets based on a company setting.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import androidx.core.content.ContextCompat;

/**
 * Holds no state of its own: all methods are static, and callers get a drawable built during the
 * call rather than a cached one.
 */
public class LayerIcons {

    /**
     * Two layers: the bottom one is tinted with the primary colour and the top one with the
     * secondary colour.
     */
    public static LayerDrawable serverStatusIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_server_1), ContextCompat.getDrawable(context, R.drawable.ic_server_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        // SRC_IN keeps each layer's own alpha as a mask and replaces its colour with the filter
        // colour. With an opaque tint, a pixel at alpha 128 becomes the tint at alpha 128, and
        // fully transparent pixels stay transparent.
        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Primary colour on the bottom layer and fixed white on the top layer, so only the lower part
     * follows the user's colours.
     */
    public static LayerDrawable phoneContactIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_phone_contact_1), ContextCompat.getDrawable(context, R.drawable.ic_phone_contact_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main

        // mutate() gives this drawable its own copy of its state, as documented by the platform,
        // so the filter is not shared with other drawables loaded from the same resource.
        layers[0].mutate().setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Three layers: bottom primary, middle secondary, and the top layer keeps the colours defined
     * in its resource because no filter is set on it.
     */
    public static LayerDrawable tutorialIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_tutorial_1), ContextCompat.getDrawable(context, R.drawable.ic_tutorial_2), ContextCompat.getDrawable(context, R.drawable.ic_tutorial_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Same three-layer pattern as the tutorial icon. sectionIcon returns it for both the files and
     * the clients sections.
     */
    public static LayerDrawable filesIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_files_1), ContextCompat.getDrawable(context, R.drawable.ic_files_2), ContextCompat.getDrawable(context, R.drawable.ic_files_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * The array is filled out of order on purpose, so the resource ending in 2 is drawn at the
     * bottom and the one ending in 1 sits above it.
     */
    public static LayerDrawable folderInfoIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = new Drawable[3];
        layers[1] = ContextCompat.getDrawable(context, R.drawable.ic_folderinfo_1);
        // Index 0 is the bottom of the stack, so this resource is drawn underneath the one stored
        // at index 1.
        layers[0] = ContextCompat.getDrawable(context, R.drawable.ic_folderinfo_2);
        layers[2] = ContextCompat.getDrawable(context, R.drawable.ic_folderinfo_3);

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        // Colours follow the resources, not the indices: the resource ending in 1 at index 1 gets
        // the primary colour, and the one ending in 2 at index 0 gets the secondary colour. The
        // third layer stays untinted on top.
        layers[1].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[0].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Three layers: bottom primary, middle secondary, top left with its resource colours.
     */
    public static LayerDrawable locationIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_location_1), ContextCompat.getDrawable(context, R.drawable.ic_location_2), ContextCompat.getDrawable(context, R.drawable.ic_location_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Only the middle layer is recoloured. The variable holds the primary colour despite its name,
     * and the bottom and top layers keep their resource colours.
     */
    public static LayerDrawable facilitatorIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_facilitator_1), ContextCompat.getDrawable(context, R.drawable.ic_facilitator_2), ContextCompat.getDrawable(context, R.drawable.ic_facilitator_3)};

        int layer_2_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        layers[1].mutate().setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Only the bottom layer takes the primary colour. The top layer is drawn as defined in its
     * resource.
     */
    public static LayerDrawable contactUsIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_contact_us_1), ContextCompat.getDrawable(context, R.drawable.ic_contact_us_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Bottom layer primary, middle layer secondary, top layer untinted.
     */
    public static LayerDrawable agendaIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_agenda_1), ContextCompat.getDrawable(context, R.drawable.ic_agenda_2), ContextCompat.getDrawable(context, R.drawable.ic_agenda_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor();
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor();

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * Unlike the other factories, the primary colour here comes from getPrimaryColorHex rather
     * than getPrimaryColor().getColor().
     */
    public static LayerDrawable agendaPrivacyIcon() {
        Context context = CGApplication.getAppContext();

        int layer_1_color = UserInfo.getInstance().getPrimaryColorHex();
        // The top layer's colour comes from the app's colorAccent resource, so it does not change
        // with the user's colours.
        int layer_2_color = ContextCompat.getColor(context, R.color.colorAccent);

        // Combines the flat agenda base with the second privacy layer, so changing either resource
        // also changes the matching layer here.
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_agenda_flat_1), ContextCompat.getDrawable(context, R.drawable.ic_privacy_2)};

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * Flat agenda variant, returned by sectionIcon for the agenda section. Only the bottom layer
     * is tinted with the primary colour.
     */
    public static LayerDrawable agendaFlatIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_agenda_flat_1), ContextCompat.getDrawable(context, R.drawable.ic_agenda_flat_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor();

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Two layers: bottom primary and top secondary.
     */
    public static LayerDrawable logoutIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_logout_1), ContextCompat.getDrawable(context, R.drawable.ic_logout_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Six layers stacked from background to clothes. Layers 0 and 1 take the primary colour and
     * layer 3 the secondary colour; layers 2, 4 and 5 keep their resource colours.
     */
    public static LayerDrawable avatarManIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_background_1),
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_background_2),
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_face),
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_hair),
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_clothes_1),
                ContextCompat.getDrawable(context, R.drawable.ic_avatar_man_clothes_2)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN); //PrimaryColor
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        // Index 3 is the fourth resource in the list, so the secondary colour lands on that layer
        // and not on either clothes layer.
        layers[3].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN); //SecondaryColor

        return new LayerDrawable(layers);
    }

    /**
     * Builds a two-layer tick whose top colour depends on the accent colour underneath it.
     */
    public static LayerDrawable tickIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_tick_1), ContextCompat.getDrawable(context, R.drawable.ic_tick_2)};

        int colorHex = UserInfo.getInstance().getPrimaryColor().getColor();
        int accentColorHex = UserInfo.getInstance().getAccentColorHex();
        // White tick on a dark accent, otherwise the primary colour
        int whiteOrMain = ColorTone.isDark(accentColorHex) ? Color.WHITE : colorHex;
        // The accent colour fills the bottom layer, and the colour chosen above is applied to the
        // top layer drawn over it.
        layers[0].mutate().setColorFilter(accentColorHex, PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(whiteOrMain, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * Two layers: bottom primary and top secondary.
     */
    public static LayerDrawable quotesIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_quotes_1), ContextCompat.getDrawable(context, R.drawable.ic_quotes_2)};

        int colorHex = UserInfo.getInstance().getPrimaryColor().getColor();
        int colorHex_2 = UserInfo.getInstance().getSecondaryColor().getColor();
        layers[0].setColorFilter(colorHex, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(colorHex_2, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Only the bottom layer is tinted with the primary colour. solutionsIcon also returns this
     * icon when the trophy setting is on.
     */
    public static LayerDrawable successIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_success_1), ContextCompat.getDrawable(context, R.drawable.ic_success_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Looks up the company setting whose code is the USETROPHYICONFORSOLUTION name. If it is
     * missing, the method falls back to the layered solutions icon.
     */
    public static LayerDrawable solutionsIcon() {
        SettingCompany settingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USETROPHYICONFORSOLUTION.toString());

        // The match is exact and case-sensitive, so a value such as "True" or "1" takes the else
        // branch.
        if(settingCompany != null && settingCompany.getValue().equals("true")) {
            return successIcon();
        } else {
            // Fallback path: a two-layer icon with the primary colour on the bottom layer and the
            // secondary colour on the top layer.
            Context context = CGApplication.getAppContext();
            Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_solutions_1), ContextCompat.getDrawable(context, R.drawable.ic_solutions_2)};

            int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
            int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

            layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
            layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

            return new LayerDrawable(layers);
        }
    }

    /**
     * As in folderInfoIcon, the resource ending in 2 is stored at index 0 and drawn at the bottom,
     * under the one ending in 1.
     */
    public static LayerDrawable newsIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_news_2), ContextCompat.getDrawable(context, R.drawable.ic_news_1), ContextCompat.getDrawable(context, R.drawable.ic_news_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        // The resource ending in 1 at index 1 gets the primary colour and the one ending in 2 at
        // index 0 gets the secondary colour. The third layer stays untinted on top.
        layers[1].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[0].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * All three layers are recoloured: bottom primary, middle white, top secondary, each mutated
     * so the filters stay on this instance.
     */
    public static LayerDrawable aboutAppIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_about_app_1), ContextCompat.getDrawable(context, R.drawable.ic_about_app_2), ContextCompat.getDrawable(context, R.drawable.ic_about_app_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].mutate().setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        layers[2].mutate().setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * A single tinted layer, still wrapped in a LayerDrawable so the return type matches the other
     * factories.
     */
    public static LayerDrawable commentIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_comment_blue)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Two layers: bottom primary and top secondary.
     */
    public static LayerDrawable teamIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_team_1), ContextCompat.getDrawable(context, R.drawable.ic_team_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Bottom primary, middle secondary, top layer untinted.
     */
    public static LayerDrawable performanceIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_performance_1), ContextCompat.getDrawable(context, R.drawable.ic_performance_2), ContextCompat.getDrawable(context, R.drawable.ic_performance_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * The resource ending in 2 is placed at index 0, so the bottom layer comes from that resource.
     */
    public static LayerDrawable visitIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_visit_2), ContextCompat.getDrawable(context, R.drawable.ic_visit_1), ContextCompat.getDrawable(context, R.drawable.ic_visit_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        // Here colours follow the indices: the bottom layer at index 0 gets the primary colour and
        // the layer at index 1 the secondary colour. This is the reverse of the resource-to-colour
        // pairing in newsIcon.
        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Bottom primary, middle secondary, top layer untinted.
     */
    public static LayerDrawable myProfileIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_myprofile_1), ContextCompat.getDrawable(context, R.drawable.ic_myprofile_2), ContextCompat.getDrawable(context, R.drawable.ic_myprofile_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * The first and third layers are tinted (primary and secondary), and the middle layer keeps
     * its resource colours.
     */
    public static LayerDrawable projectsIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_projects_flat_1), ContextCompat.getDrawable(context, R.drawable.ic_projects_flat_2), ContextCompat.getDrawable(context, R.drawable.ic_projects_flat_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[2].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * Colours are read before the drawables are loaded. The order does not matter because nothing
     * is applied until the filters are set.
     */
    public static LayerDrawable privacyIcon() {
        Context context = CGApplication.getAppContext();
        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_privacy_1), ContextCompat.getDrawable(context, R.drawable.ic_privacy_2)};

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Two layers: bottom primary and top secondary. sectionIcon uses it for the what-we-do
     * section.
     */
    public static LayerDrawable whatWeDoIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_whatwedo_1), ContextCompat.getDrawable(context, R.drawable.ic_whatwedo_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Outer circle in the secondary colour and middle circle in the primary colour. The third
     * layer is drawn with its resource colours.
     */
    public static LayerDrawable playButtonIcon() {
        Context context = CGApplication.getAppContext();

        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_btnplay_circle), ContextCompat.getDrawable(context, R.drawable.ic_btnplay_middle_circle), ContextCompat.getDrawable(context, R.drawable.ic_btnplay_middle_photo)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * Same three-part structure as the play button but with the colours reversed: outer circle
     * primary and middle circle secondary.
     */
    public static LayerDrawable photoPlaceholderIcon() {
        Context context = CGApplication.getAppContext();

        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_photo_placeholder_circle), ContextCompat.getDrawable(context, R.drawable.ic_photo_placeholder_middle_circle), ContextCompat.getDrawable(context, R.drawable.ic_photo_placeholder_middle_photo)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * The background takes the primary colour and the question-mark layer the secondary colour.
     * The people layer in between is left untinted.
     */
    public static LayerDrawable quizIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_quiz_section_background), ContextCompat.getDrawable(context, R.drawable.ic_quiz_section_people), ContextCompat.getDrawable(context, R.drawable.ic_quiz_section_question_marks)};

        layers[0].setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[2].setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Two layers with no filters, so this icon looks the same for every user. sectionIcon returns
     * it for two different sections.
     */
    public static LayerDrawable capgeminiSpadeIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_capgeminispade_1), ContextCompat.getDrawable(context, R.drawable.ic_capgeminispade_2)};

        return new LayerDrawable(layers);
    }

    /**
     * Four layers, reusing the leaderboard circle as the background. The circle and the top layer
     * take the primary colour, and the base takes the secondary colour; the bulb keeps its
     * resource colours.
     */
    public static LayerDrawable ideaboardIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_circle), ContextCompat.getDrawable(context, R.drawable.ic_ideaboard_base), ContextCompat.getDrawable(context, R.drawable.ic_ideaboard_bulb), ContextCompat.getDrawable(context, R.drawable.ic_ideaboard_fil)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[3].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Circle in the secondary colour and podium in the primary colour. The trophy on top is
     * untinted.
     */
    public static LayerDrawable leaderboardIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_circle), ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_podium), ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_trophy)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Same layers as leaderboardIcon with the circle and podium colours exchanged. The trophy is
     * still untinted.
     */
    public static LayerDrawable swappedLeaderboardIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_circle), ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_podium), ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_trophy)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(UserInfo.getInstance().getSecondaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }


    /**
     * A single untinted layer wrapped so it fits the LayerDrawable return type.
     */
    public static LayerDrawable starIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_star)};

        return new LayerDrawable(layers);
    }

    /**
     * A single layer recoloured with the primary colour, mutated so the filter applies only to
     * this instance.
     */
    public static LayerDrawable targetAudienceIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_target_audience)};
        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * A single thick plus glyph filled with the primary colour.
     */
    public static LayerDrawable plusIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_plus_thick)};
        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Generic two-layer icon: a circle background under any drawable resource given by iconResId.
     * Both colours come from the caller and not from UserInfo.
     */
    public static LayerDrawable circleIcon(int circleColor, int iconResId, int iconColor) {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.bg_circle), ContextCompat.getDrawable(context, iconResId)};

        layers[0].mutate().setColorFilter(circleColor, PorterDuff.Mode.SRC_IN);
        layers[1].mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Shield body in the primary colour with a white top layer. Neither layer is mutated before
     * the filter is set.
     */
    public static LayerDrawable shieldIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_shield_1), ContextCompat.getDrawable(context, R.drawable.ic_shield_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Bottom primary, middle secondary, top layer untinted. sectionIcon uses it for the portfolio
     * market units section.
     */
    public static LayerDrawable pieChartIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_piechart_1), ContextCompat.getDrawable(context, R.drawable.ic_piechart_2), ContextCompat.getDrawable(context, R.drawable.ic_piechart_3)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * The same primary colour is used on the outer layer (index 0) and the top layer (index 2).
     * The inner layer keeps its resource colours.
     */
    public static LayerDrawable ottoIcon() {
        int color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_otto_outter), ContextCompat.getDrawable(context, R.drawable.ic_otto_inner), ContextCompat.getDrawable(context, R.drawable.ic_otto_face)};

        layers[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layers[2].setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * A circle background in the primary colour with a white search glyph drawn on top.
     */
    public static LayerDrawable searchIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.bg_bluecircle), ContextCompat.getDrawable(context, R.drawable.ic_search)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor();
        int layer_2_color = Color.WHITE;

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * A single untinted layer. sectionIcon returns it for the voice chatbot section.
     */
    public static LayerDrawable micIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_mic)};

        return new LayerDrawable(layers);
    }


    /**
     * Maps a section constant name to its icon factory. The string must exactly match a
     * SettingCompanyCustom.Sections constant name.
     */
    public static LayerDrawable sectionIcon(String iconName) {

        // Enum.valueOf throws IllegalArgumentException for a name that is not a constant and
        // NullPointerException for null, so the default branch below never sees such input.
        SettingCompanyCustom.Sections _icon = SettingCompanyCustom.Sections.valueOf(iconName);

        // Stays null when the switch reaches the default branch, and that null is returned to the
        // caller.
        LayerDrawable _drawable = null;
        switch (_icon) {
            case SECTION_NEWSFORYOU:
                _drawable = LayerIcons.newsIcon();
                break;
            case SECTION_WHATWEDOFORYOU:
                _drawable = LayerIcons.whatWeDoIcon();
                break;
            case SECTION_SOLUTIONSFORYOU:
                _drawable = LayerIcons.solutionsIcon();
                break;
            case SECTION_SERVERSTATUS:
                _drawable = LayerIcons.serverStatusIcon();
                break;
            // Falls through, so the files and clients sections share the same icon.
            case SECTION_FILES:
            case SECTION_CLIENTS:
                _drawable = LayerIcons.filesIcon();
                break;
            case SECTION_PROJECTANDINITIATIVES:
                _drawable = LayerIcons.projectsIcon();
                break;
            case SECTION_AGENDA:
                _drawable = LayerIcons.agendaFlatIcon();
                break;
            case SECTION_IDEABOARD:
                _drawable = LayerIcons.ideaboardIcon();
                break;
            // The web content and feedback sections both map to the same untinted two-layer icon.
            case SECTION_WEBCONTENT:
                _drawable = LayerIcons.capgeminiSpadeIcon();
                break;
            case SECTION_QUIZ:
                _drawable = LayerIcons.quizIcon();
                break;
            case SECTION_CONTACTUS:
                _drawable = LayerIcons.contactUsIcon();
                break;
            case SECTION_PORTFOLIOHIGHLIGHT:
                _drawable = LayerIcons.starIcon();
                break;
            case SECTION_PORTFOLIOMARKETUNITS:
                _drawable = LayerIcons.pieChartIcon();
                break;
            case SECTION_PORTFOLIOSEARCH:
                _drawable = LayerIcons.searchIcon();
                break;
            case SECTION_FEEDBACK:
                _drawable = LayerIcons.capgeminiSpadeIcon();
                break;
            // Falls through, so both of these sections get the globe icon.
            case SECTION_GDN:
            case SECTION_CAMPAIGNS:
                _drawable = LayerIcons.globeIcon();
                break;
            case SECTION_VOICE_CHATBOT:
                _drawable = LayerIcons.micIcon();
                break;
            // Reached only for Sections constants that have no case above. The method logs the
            // name and returns null instead of a fallback icon.
            default:
                Log.i("AppCustomResources", "setDrawableIconFromLayer: there is no such icon " + iconName);
                break;
        }

        return _drawable;
    }

    /**
     * A single layer filled with the primary colour, mutated so the filter stays on this instance.
     */
    public static LayerDrawable additionalInfoIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_additional_info)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Two layers: bottom primary and top secondary. sectionIcon returns it for two sections.
     */
    public static LayerDrawable globeIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_globe_1), ContextCompat.getDrawable(context, R.drawable.ic_globe_2)};

        int layer_1_color = UserInfo.getInstance().getPrimaryColor().getColor(); //Main
        int layer_2_color = UserInfo.getInstance().getSecondaryColor().getColor(); //Secondary

        layers[0].setColorFilter(layer_1_color, PorterDuff.Mode.SRC_IN);
        layers[1].setColorFilter(layer_2_color, PorterDuff.Mode.SRC_IN);

        return new LayerDrawable(layers);
    }

    /**
     * Declared to return Drawable, although it builds a LayerDrawable. The leaderboard circle is
     * reused as a primary-coloured background, and the featured glyph keeps its resource colours.
     */
    public static Drawable featuredIcon() {
        Context context = CGApplication.getAppContext();
        Drawable[] layers = {ContextCompat.getDrawable(context, R.drawable.ic_leaderboard_icon_circle), ContextCompat.getDrawable(context, R.drawable.ic_featured)};

        layers[0].mutate().setColorFilter(UserInfo.getInstance().getPrimaryColor().getColor(), PorterDuff.Mode.SRC_IN);

        LayerDrawable icon = new LayerDrawable(layers);
        // Shrinks layer 1 (the featured glyph) by 20 pixels on every side, so at 100×100 bounds it
        // draws in the centred 60×60 area inside the circle.
        icon.setLayerInset(1, 20, 20, 20, 20);

        return icon;
    }


}
