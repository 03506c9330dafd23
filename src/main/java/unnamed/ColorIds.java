/*
 * Holds Android color resource ids as public static final int fields, so other code can refer to
 * them by field name instead of by raw number. Most fields are initialised where they are
 * declared, which makes them compile-time constants. Twelve fields are blank finals that the
 * static block assigns instead. The values rise strictly in declaration order, so no two fields
 * share an id.
 */
package unnamed;

/**
 * Color resource ids.
 */
public final class ColorIds {

    /**
     * Every value in this class is positive and below Integer.MAX_VALUE (2147483647), so each fits
     * an int without wrapping; this first one, 2131099789, leaves about 16.4 million to spare.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099789;

    public static final int abc_background_cache_hint_selector_material_light = 2131099790;

    public static final int abc_btn_colored_borderless_text_material = 2131099791;

    public static final int abc_btn_colored_text_material = 2131099792;

    public static final int abc_color_highlight_material = 2131099793;

    /**
     * Ids are not always one apart: the value jumps from 2131099793 to 2131099796 here, so take an
     * id from its field and never compute it by adding an offset to a neighbouring id.
     */
    public static final int abc_hint_foreground_material_dark = 2131099796;

    public static final int abc_hint_foreground_material_light = 2131099797;

    public static final int abc_primary_text_disable_only_material_dark = 2131099798;

    public static final int abc_primary_text_disable_only_material_light = 2131099799;

    /**
     * In these dark/light pairs, the light variant is declared right after the dark one and is one
     * greater, but nothing in the code enforces that.
     */
    public static final int abc_primary_text_material_dark = 2131099800;

    public static final int abc_primary_text_material_light = 2131099801;

    public static final int abc_search_url_text = 2131099802;

    public static final int abc_search_url_text_normal = 2131099803;

    public static final int abc_search_url_text_pressed = 2131099804;

    public static final int abc_search_url_text_selected = 2131099805;

    public static final int abc_secondary_text_material_dark = 2131099806;

    public static final int abc_secondary_text_material_light = 2131099807;

    public static final int abc_tint_btn_checkable = 2131099808;

    public static final int abc_tint_default = 2131099809;

    public static final int abc_tint_edittext = 2131099810;

    public static final int abc_tint_seek_thumb = 2131099811;

    public static final int abc_tint_spinner = 2131099812;

    public static final int abc_tint_switch_track = 2131099813;

    public static final int accent_material_dark = 2131099814;

    public static final int accent_material_light = 2131099815;

    /**
     * Another gap in the sequence, from 2131099815 to 2131099832.
     */
    public static final int background_floating_material_dark = 2131099832;

    public static final int background_floating_material_light = 2131099833;

    public static final int background_material_dark = 2131099834;

    public static final int background_material_light = 2131099835;

    public static final int bright_foreground_disabled_material_dark = 2131099841;

    public static final int bright_foreground_disabled_material_light = 2131099842;

    public static final int bright_foreground_inverse_material_dark = 2131099843;

    public static final int bright_foreground_inverse_material_light = 2131099844;

    public static final int bright_foreground_material_dark = 2131099845;

    public static final int bright_foreground_material_light = 2131099846;

    public static final int button_material_dark = 2131099852;

    public static final int button_material_light = 2131099853;

    public static final int cardview_dark_background = 2131099857;

    public static final int cardview_light_background = 2131099858;

    public static final int cardview_shadow_end_color = 2131099859;

    public static final int cardview_shadow_start_color = 2131099860;

    /**
     * Declared without a value; the static block below supplies it. Because it is not a
     * compile-time constant, it cannot be used as a switch case label, and other classes read it
     * at run time instead of inlining the number.
     */
    public static final int design_bottom_navigation_shadow_color;

    public static final int design_default_color_primary = 2131099915;

    public static final int design_default_color_primary_dark = 2131099916;

    /**
     * This is a blank final like the one above, so Java requires the static block to assign it
     * exactly once or the class will not compile.
     */
    public static final int design_error;

    public static final int design_fab_shadow_end_color;

    public static final int design_fab_shadow_mid_color;

    public static final int design_fab_shadow_start_color;

    public static final int design_fab_stroke_end_inner_color;

    public static final int design_fab_stroke_end_outer_color;

    public static final int design_fab_stroke_top_inner_color;

    public static final int design_fab_stroke_top_outer_color;

    public static final int design_snackbar_background_color = 2131099925;

    public static final int design_tint_password_toggle = 2131099926;

    public static final int dim_foreground_disabled_material_dark = 2131099927;

    public static final int dim_foreground_disabled_material_light = 2131099928;

    public static final int dim_foreground_material_dark = 2131099929;

    public static final int dim_foreground_material_light = 2131099930;

    public static final int error_color_material_dark = 2131099932;

    public static final int error_color_material_light = 2131099933;

    public static final int foreground_material_dark = 2131099956;

    public static final int foreground_material_light = 2131099957;

    /**
     * A larger jump, from 2131099957 to 2131100234, with no fields in between.
     */
    public static final int highlighted_text_material_dark = 2131100234;

    public static final int highlighted_text_material_light = 2131100235;

    public static final int material_blue_grey_800 = 2131100245;

    public static final int material_blue_grey_900 = 2131100246;

    public static final int material_blue_grey_950 = 2131100247;

    public static final int material_deep_teal_200 = 2131100248;

    public static final int material_deep_teal_500 = 2131100249;

    public static final int material_grey_100 = 2131100250;

    public static final int material_grey_300 = 2131100251;

    /**
     * The fields follow the text order of their names, so grey_50 comes after grey_300 and gets
     * the larger id (2131100252 against 2131100251); don't read any ordering into the number in
     * the name.
     */
    public static final int material_grey_50 = 2131100252;

    public static final int material_grey_600 = 2131100253;

    public static final int material_grey_800 = 2131100254;

    public static final int material_grey_850 = 2131100255;

    public static final int material_grey_900 = 2131100256;

    /**
     * From here through 2131100307, the ids run one apart with no gaps, including the blank finals
     * that the static block sets.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100282;

    public static final int mtrl_bottom_nav_item_tint = 2131100283;

    public static final int mtrl_btn_bg_color_disabled = 2131100284;

    public static final int mtrl_btn_bg_color_selector = 2131100285;

    public static final int mtrl_btn_ripple_color = 2131100286;

    public static final int mtrl_btn_stroke_color_selector = 2131100287;

    public static final int mtrl_btn_text_btn_ripple_color = 2131100288;

    public static final int mtrl_btn_text_color_disabled = 2131100289;

    public static final int mtrl_btn_text_color_selector = 2131100290;

    public static final int mtrl_btn_transparent_bg_color = 2131100291;

    public static final int mtrl_chip_background_color = 2131100292;

    public static final int mtrl_chip_close_icon_tint = 2131100293;

    public static final int mtrl_chip_ripple_color = 2131100294;

    public static final int mtrl_chip_text_color = 2131100295;

    public static final int mtrl_fab_ripple_color = 2131100296;

    public static final int mtrl_scrim_color = 2131100297;

    public static final int mtrl_tabs_colored_ripple_color = 2131100298;

    public static final int mtrl_tabs_icon_color_selector = 2131100299;

    public static final int mtrl_tabs_icon_color_selector_colored = 2131100300;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131100301;

    public static final int mtrl_tabs_ripple_color = 2131100302;

    public static final int mtrl_text_btn_text_color_selector = 2131100303;

    /**
     * This field, the next one and the hovered stroke color further down are blank finals; the
     * filled background color between them is set inline, and together the four take 2131100304
     * through 2131100307 in order.
     */
    public static final int mtrl_textinput_default_box_stroke_color;

    public static final int mtrl_textinput_disabled_color;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131100306;

    public static final int mtrl_textinput_hovered_box_stroke_color;

    /**
     * No field has 2131100308, so the consecutive run ends just before this entry.
     */
    public static final int notification_action_color_filter = 2131100309;

    public static final int notification_icon_bg_color = 2131100310;

    public static final int primary_dark_material_dark = 2131100321;

    public static final int primary_dark_material_light = 2131100322;

    public static final int primary_material_dark = 2131100323;

    public static final int primary_material_light = 2131100324;

    public static final int primary_text_default_material_dark = 2131100325;

    public static final int primary_text_default_material_light = 2131100326;

    public static final int primary_text_disabled_material_dark = 2131100327;

    public static final int primary_text_disabled_material_light = 2131100328;

    public static final int ripple_material_dark = 2131100332;

    public static final int ripple_material_light = 2131100333;

    public static final int secondary_text_default_material_dark = 2131100336;

    public static final int secondary_text_default_material_light = 2131100337;

    public static final int secondary_text_disabled_material_dark = 2131100338;

    public static final int secondary_text_disabled_material_light = 2131100339;

    public static final int switch_thumb_disabled_material_dark = 2131100343;

    public static final int switch_thumb_disabled_material_light = 2131100344;

    public static final int switch_thumb_material_dark = 2131100345;

    public static final int switch_thumb_material_light = 2131100346;

    public static final int switch_thumb_normal_material_dark = 2131100347;

    public static final int switch_thumb_normal_material_light = 2131100348;

    public static final int tooltip_background_dark = 2131100360;

    public static final int tooltip_background_light = 2131100361;

    static {
        // Runs once, when the class is first initialised, so outside code can never see these
        // twelve fields unset. The assigned values fit the same rising order as the inline ones;
        // for example, 2131099914 sits just below design_default_color_primary at 2131099915.
        design_bottom_navigation_shadow_color = 2131099914;
        design_error = 2131099917;
        design_fab_shadow_end_color = 2131099918;
        design_fab_shadow_mid_color = 2131099919;
        design_fab_shadow_start_color = 2131099920;
        design_fab_stroke_end_inner_color = 2131099921;
        design_fab_stroke_end_outer_color = 2131099922;
        design_fab_stroke_top_inner_color = 2131099923;
        design_fab_stroke_top_outer_color = 2131099924;
        mtrl_textinput_default_box_stroke_color = 2131100304;
        mtrl_textinput_disabled_color = 2131100305;
        // This is the last blank final; any new field declared without a value needs its
        // assignment added here as well.
        mtrl_textinput_hovered_box_stroke_color = 2131100307;
    }
}
