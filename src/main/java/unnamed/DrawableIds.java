/*
 * Holds a flat table of named integer identifiers as public static final int fields, with no
 * methods, no instance state and no logic. Every initializer is a literal, so each field is a
 * compile-time constant that javac copies into any class that references it; a changed value
 * reaches such a class only after that class is recompiled. The values rise from the first field
 * to the last, so no two fields share a value. Related names form families, such as numbered frame
 * runs and dark/light variants, and they sit together because the fields follow the names in
 * character order.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. Because every field is a compile-time constant,
 * the fields can serve as case labels in a switch statement. Since all values are distinct, such a
 * switch never gets duplicate labels from this table.
 */
public final class DrawableIds {
  /**
   * This opens the first unbroken run. It goes from 2131230741 here to abc_vector_test at
   * 2131230826, and each field is exactly one above the one before it: 2131230826 - 2131230741 =
   * 85, plus one gives the 86 fields in the run. A new field inserted by name inside this run
   * would keep the rise in value with name order only if every later value in the run were moved
   * up as well.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230741;

  public static final int abc_action_bar_item_background_material = 2131230742;

  public static final int abc_btn_borderless_material = 2131230743;

  public static final int abc_btn_check_material = 2131230744;

  /**
   * The _anim field lands between abc_btn_check_material and abc_btn_check_to_on_mtrl_000 because
   * character order compares "material_anim" with "to_on" at the first letter, and "m" comes
   * before "t". A name that extends another name with a suffix always follows that shorter name
   * directly.
   */
  public static final int abc_btn_check_material_anim = 2131230745;

  /**
   * The numeric suffixes are zero-padded to the same width, so character order matches numeric
   * order. Here _000 is 2131230746 and _015 is 2131230747. The same holds for the _00001 and
   * _00012 pair below. Without the padding, a suffix such as _15 would sort before _2.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230746;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230747;

  public static final int abc_btn_colored_material = 2131230748;

  public static final int abc_btn_default_mtrl_shape = 2131230749;

  public static final int abc_btn_radio_material = 2131230750;

  public static final int abc_btn_radio_material_anim = 2131230751;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230752;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230753;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230754;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230755;

  public static final int abc_cab_background_internal_bg = 2131230756;

  public static final int abc_cab_background_top_material = 2131230757;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230758;

  public static final int abc_control_background_material = 2131230759;

  public static final int abc_dialog_material_background = 2131230760;

  public static final int abc_edit_text_material = 2131230761;

  public static final int abc_ic_ab_back_material = 2131230762;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230763;

  public static final int abc_ic_clear_material = 2131230764;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230765;

  public static final int abc_ic_go_search_api_material = 2131230766;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230767;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230768;

  public static final int abc_ic_menu_overflow_material = 2131230769;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230770;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230771;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230772;

  public static final int abc_ic_search_api_material = 2131230773;

  public static final int abc_ic_star_black_16dp = 2131230774;

  public static final int abc_ic_star_black_36dp = 2131230775;

  public static final int abc_ic_star_black_48dp = 2131230776;

  public static final int abc_ic_star_half_black_16dp = 2131230777;

  public static final int abc_ic_star_half_black_36dp = 2131230778;

  public static final int abc_ic_star_half_black_48dp = 2131230779;

  public static final int abc_ic_voice_search_api_material = 2131230780;

  /**
   * Each holo item has a dark form and a light form. Because "dark" sorts before "light", the dark
   * value is one less than the light value in each adjacent pair, for example 2131230781 and
   * 2131230782 here.
   */
  public static final int abc_item_background_holo_dark = 2131230781;

  public static final int abc_item_background_holo_light = 2131230782;

  public static final int abc_list_divider_material = 2131230783;

  public static final int abc_list_divider_mtrl_alpha = 2131230784;

  public static final int abc_list_focused_holo = 2131230785;

  public static final int abc_list_longpressed_holo = 2131230786;

  public static final int abc_list_pressed_holo_dark = 2131230787;

  public static final int abc_list_pressed_holo_light = 2131230788;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230789;

  public static final int abc_list_selector_background_transition_holo_light = 2131230790;

  public static final int abc_list_selector_disabled_holo_dark = 2131230791;

  public static final int abc_list_selector_disabled_holo_light = 2131230792;

  public static final int abc_list_selector_holo_dark = 2131230793;

  public static final int abc_list_selector_holo_light = 2131230794;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230795;

  public static final int abc_popup_background_mtrl_mult = 2131230796;

  public static final int abc_ratingbar_indicator_material = 2131230797;

  public static final int abc_ratingbar_material = 2131230798;

  public static final int abc_ratingbar_small_material = 2131230799;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230800;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230801;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230802;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230803;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230804;

  public static final int abc_seekbar_thumb_material = 2131230805;

  public static final int abc_seekbar_tick_mark_material = 2131230806;

  public static final int abc_seekbar_track_material = 2131230807;

  public static final int abc_spinner_mtrl_am_alpha = 2131230808;

  public static final int abc_spinner_textfield_background_material = 2131230809;

  public static final int abc_switch_thumb_material = 2131230810;

  public static final int abc_switch_track_mtrl_alpha = 2131230811;

  public static final int abc_tab_indicator_material = 2131230812;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230813;

  /**
   * abc_text_cursor_material and the abc_text_select_ fields come before abc_textfield_ because
   * the underscore is character 0x5F and "f" is 0x66. So every name that starts with abc_text_
   * sorts ahead of any name that starts with abc_textfield_, even though "textfield" reads as the
   * shorter word.
   */
  public static final int abc_text_cursor_material = 2131230814;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230815;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230816;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230817;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230818;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230819;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230820;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230821;

  public static final int abc_textfield_default_mtrl_alpha = 2131230822;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230823;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230824;

  public static final int abc_textfield_search_material = 2131230825;

  public static final int abc_vector_test = 2131230826;

  /**
   * The numbering jumps here from 2131230826 to 2131230855, a step of 29, and again below from
   * 2131230858 to 2131230872, a step of 14. The class does not need the values to be contiguous.
   * The only properties that hold across the whole table are that values rise from top to bottom
   * and that they are distinct.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230855;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230856;

  public static final int btn_checkbox_unchecked_mtrl = 2131230857;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230858;

  public static final int btn_radio_off_mtrl = 2131230872;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230873;

  public static final int btn_radio_on_mtrl = 2131230874;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230875;

  public static final int ic_audiotrack_dark = 2131231036;

  public static final int ic_audiotrack_light = 2131231037;

  public static final int ic_checked_checkbox = 2131231073;

  public static final int ic_dialog_close_dark = 2131231092;

  public static final int ic_dialog_close_light = 2131231093;

  /**
   * The sixteen collapse frames _00 to _15 run from 2131231135 to 2131231150, so frame n has the
   * value 2131231135 + n; frame 07 is 2131231142. The expand frames follow at once with the same
   * count, so expand frame n is 2131231151 + n, and frame 15 is 2131231166.
   */
  public static final int ic_group_collapse_00 = 2131231135;

  public static final int ic_group_collapse_01 = 2131231136;

  public static final int ic_group_collapse_02 = 2131231137;

  public static final int ic_group_collapse_03 = 2131231138;

  public static final int ic_group_collapse_04 = 2131231139;

  public static final int ic_group_collapse_05 = 2131231140;

  public static final int ic_group_collapse_06 = 2131231141;

  public static final int ic_group_collapse_07 = 2131231142;

  public static final int ic_group_collapse_08 = 2131231143;

  public static final int ic_group_collapse_09 = 2131231144;

  public static final int ic_group_collapse_10 = 2131231145;

  public static final int ic_group_collapse_11 = 2131231146;

  public static final int ic_group_collapse_12 = 2131231147;

  public static final int ic_group_collapse_13 = 2131231148;

  public static final int ic_group_collapse_14 = 2131231149;

  public static final int ic_group_collapse_15 = 2131231150;

  public static final int ic_group_expand_00 = 2131231151;

  public static final int ic_group_expand_01 = 2131231152;

  public static final int ic_group_expand_02 = 2131231153;

  public static final int ic_group_expand_03 = 2131231154;

  public static final int ic_group_expand_04 = 2131231155;

  public static final int ic_group_expand_05 = 2131231156;

  public static final int ic_group_expand_06 = 2131231157;

  public static final int ic_group_expand_07 = 2131231158;

  public static final int ic_group_expand_08 = 2131231159;

  public static final int ic_group_expand_09 = 2131231160;

  public static final int ic_group_expand_10 = 2131231161;

  public static final int ic_group_expand_11 = 2131231162;

  public static final int ic_group_expand_12 = 2131231163;

  public static final int ic_group_expand_13 = 2131231164;

  public static final int ic_group_expand_14 = 2131231165;

  public static final int ic_group_expand_15 = 2131231166;

  /**
   * There are three actions, pause, play and stop, each with a dark and a light form. They make
   * six consecutive values from 2131231236 to 2131231241, and within each action the light value
   * is always the dark value plus one.
   */
  public static final int ic_media_pause_dark = 2131231236;

  public static final int ic_media_pause_light = 2131231237;

  public static final int ic_media_play_dark = 2131231238;

  public static final int ic_media_play_light = 2131231239;

  public static final int ic_media_stop_dark = 2131231240;

  public static final int ic_media_stop_light = 2131231241;

  /**
   * The connected frames _00 to _30 give 31 frames in two forms each, which is 62 values from
   * 2131231246 to 2131231307. The dark value of frame n is 2131231246 + 2n and the light value is
   * one more. For frame 10 that gives 2131231266 for dark and 2131231267 for light, which matches
   * the fields below.
   */
  public static final int ic_mr_button_connected_00_dark = 2131231246;

  public static final int ic_mr_button_connected_00_light = 2131231247;

  public static final int ic_mr_button_connected_01_dark = 2131231248;

  public static final int ic_mr_button_connected_01_light = 2131231249;

  public static final int ic_mr_button_connected_02_dark = 2131231250;

  public static final int ic_mr_button_connected_02_light = 2131231251;

  public static final int ic_mr_button_connected_03_dark = 2131231252;

  public static final int ic_mr_button_connected_03_light = 2131231253;

  public static final int ic_mr_button_connected_04_dark = 2131231254;

  public static final int ic_mr_button_connected_04_light = 2131231255;

  public static final int ic_mr_button_connected_05_dark = 2131231256;

  public static final int ic_mr_button_connected_05_light = 2131231257;

  public static final int ic_mr_button_connected_06_dark = 2131231258;

  public static final int ic_mr_button_connected_06_light = 2131231259;

  public static final int ic_mr_button_connected_07_dark = 2131231260;

  public static final int ic_mr_button_connected_07_light = 2131231261;

  public static final int ic_mr_button_connected_08_dark = 2131231262;

  public static final int ic_mr_button_connected_08_light = 2131231263;

  public static final int ic_mr_button_connected_09_dark = 2131231264;

  public static final int ic_mr_button_connected_09_light = 2131231265;

  public static final int ic_mr_button_connected_10_dark = 2131231266;

  public static final int ic_mr_button_connected_10_light = 2131231267;

  public static final int ic_mr_button_connected_11_dark = 2131231268;

  public static final int ic_mr_button_connected_11_light = 2131231269;

  public static final int ic_mr_button_connected_12_dark = 2131231270;

  public static final int ic_mr_button_connected_12_light = 2131231271;

  public static final int ic_mr_button_connected_13_dark = 2131231272;

  public static final int ic_mr_button_connected_13_light = 2131231273;

  public static final int ic_mr_button_connected_14_dark = 2131231274;

  public static final int ic_mr_button_connected_14_light = 2131231275;

  public static final int ic_mr_button_connected_15_dark = 2131231276;

  public static final int ic_mr_button_connected_15_light = 2131231277;

  public static final int ic_mr_button_connected_16_dark = 2131231278;

  public static final int ic_mr_button_connected_16_light = 2131231279;

  public static final int ic_mr_button_connected_17_dark = 2131231280;

  public static final int ic_mr_button_connected_17_light = 2131231281;

  public static final int ic_mr_button_connected_18_dark = 2131231282;

  public static final int ic_mr_button_connected_18_light = 2131231283;

  public static final int ic_mr_button_connected_19_dark = 2131231284;

  public static final int ic_mr_button_connected_19_light = 2131231285;

  public static final int ic_mr_button_connected_20_dark = 2131231286;

  public static final int ic_mr_button_connected_20_light = 2131231287;

  public static final int ic_mr_button_connected_21_dark = 2131231288;

  public static final int ic_mr_button_connected_21_light = 2131231289;

  public static final int ic_mr_button_connected_22_dark = 2131231290;

  public static final int ic_mr_button_connected_22_light = 2131231291;

  public static final int ic_mr_button_connected_23_dark = 2131231292;

  public static final int ic_mr_button_connected_23_light = 2131231293;

  public static final int ic_mr_button_connected_24_dark = 2131231294;

  public static final int ic_mr_button_connected_24_light = 2131231295;

  public static final int ic_mr_button_connected_25_dark = 2131231296;

  public static final int ic_mr_button_connected_25_light = 2131231297;

  public static final int ic_mr_button_connected_26_dark = 2131231298;

  public static final int ic_mr_button_connected_26_light = 2131231299;

  public static final int ic_mr_button_connected_27_dark = 2131231300;

  public static final int ic_mr_button_connected_27_light = 2131231301;

  public static final int ic_mr_button_connected_28_dark = 2131231302;

  public static final int ic_mr_button_connected_28_light = 2131231303;

  public static final int ic_mr_button_connected_29_dark = 2131231304;

  public static final int ic_mr_button_connected_29_light = 2131231305;

  public static final int ic_mr_button_connected_30_dark = 2131231306;

  public static final int ic_mr_button_connected_30_light = 2131231307;

  /**
   * The connecting frames come right after the connected frames because "connecte" sorts before
   * "connecti". They use the same layout from 2131231308: dark is 2131231308 + 2n and light is one
   * more. Frame 30 light is 2131231308 + 60 + 1 = 2131231369.
   */
  public static final int ic_mr_button_connecting_00_dark = 2131231308;

  public static final int ic_mr_button_connecting_00_light = 2131231309;

  public static final int ic_mr_button_connecting_01_dark = 2131231310;

  public static final int ic_mr_button_connecting_01_light = 2131231311;

  public static final int ic_mr_button_connecting_02_dark = 2131231312;

  public static final int ic_mr_button_connecting_02_light = 2131231313;

  public static final int ic_mr_button_connecting_03_dark = 2131231314;

  public static final int ic_mr_button_connecting_03_light = 2131231315;

  public static final int ic_mr_button_connecting_04_dark = 2131231316;

  public static final int ic_mr_button_connecting_04_light = 2131231317;

  public static final int ic_mr_button_connecting_05_dark = 2131231318;

  public static final int ic_mr_button_connecting_05_light = 2131231319;

  public static final int ic_mr_button_connecting_06_dark = 2131231320;

  public static final int ic_mr_button_connecting_06_light = 2131231321;

  public static final int ic_mr_button_connecting_07_dark = 2131231322;

  public static final int ic_mr_button_connecting_07_light = 2131231323;

  public static final int ic_mr_button_connecting_08_dark = 2131231324;

  public static final int ic_mr_button_connecting_08_light = 2131231325;

  public static final int ic_mr_button_connecting_09_dark = 2131231326;

  public static final int ic_mr_button_connecting_09_light = 2131231327;

  public static final int ic_mr_button_connecting_10_dark = 2131231328;

  public static final int ic_mr_button_connecting_10_light = 2131231329;

  public static final int ic_mr_button_connecting_11_dark = 2131231330;

  public static final int ic_mr_button_connecting_11_light = 2131231331;

  public static final int ic_mr_button_connecting_12_dark = 2131231332;

  public static final int ic_mr_button_connecting_12_light = 2131231333;

  public static final int ic_mr_button_connecting_13_dark = 2131231334;

  public static final int ic_mr_button_connecting_13_light = 2131231335;

  public static final int ic_mr_button_connecting_14_dark = 2131231336;

  public static final int ic_mr_button_connecting_14_light = 2131231337;

  public static final int ic_mr_button_connecting_15_dark = 2131231338;

  public static final int ic_mr_button_connecting_15_light = 2131231339;

  public static final int ic_mr_button_connecting_16_dark = 2131231340;

  public static final int ic_mr_button_connecting_16_light = 2131231341;

  public static final int ic_mr_button_connecting_17_dark = 2131231342;

  public static final int ic_mr_button_connecting_17_light = 2131231343;

  public static final int ic_mr_button_connecting_18_dark = 2131231344;

  public static final int ic_mr_button_connecting_18_light = 2131231345;

  public static final int ic_mr_button_connecting_19_dark = 2131231346;

  public static final int ic_mr_button_connecting_19_light = 2131231347;

  public static final int ic_mr_button_connecting_20_dark = 2131231348;

  public static final int ic_mr_button_connecting_20_light = 2131231349;

  public static final int ic_mr_button_connecting_21_dark = 2131231350;

  public static final int ic_mr_button_connecting_21_light = 2131231351;

  public static final int ic_mr_button_connecting_22_dark = 2131231352;

  public static final int ic_mr_button_connecting_22_light = 2131231353;

  public static final int ic_mr_button_connecting_23_dark = 2131231354;

  public static final int ic_mr_button_connecting_23_light = 2131231355;

  public static final int ic_mr_button_connecting_24_dark = 2131231356;

  public static final int ic_mr_button_connecting_24_light = 2131231357;

  public static final int ic_mr_button_connecting_25_dark = 2131231358;

  public static final int ic_mr_button_connecting_25_light = 2131231359;

  public static final int ic_mr_button_connecting_26_dark = 2131231360;

  public static final int ic_mr_button_connecting_26_light = 2131231361;

  public static final int ic_mr_button_connecting_27_dark = 2131231362;

  public static final int ic_mr_button_connecting_27_light = 2131231363;

  public static final int ic_mr_button_connecting_28_dark = 2131231364;

  public static final int ic_mr_button_connecting_28_light = 2131231365;

  public static final int ic_mr_button_connecting_29_dark = 2131231366;

  public static final int ic_mr_button_connecting_29_light = 2131231367;

  public static final int ic_mr_button_connecting_30_dark = 2131231368;

  public static final int ic_mr_button_connecting_30_light = 2131231369;

  /**
   * The disabled and disconnected pairs, followed by the single grey field, carry on without a
   * break from 2131231370 to 2131231374. Because the grey field has no dark or light form, the
   * dark-then-light alternation ends with it.
   */
  public static final int ic_mr_button_disabled_dark = 2131231370;

  public static final int ic_mr_button_disabled_light = 2131231371;

  public static final int ic_mr_button_disconnected_dark = 2131231372;

  public static final int ic_mr_button_disconnected_light = 2131231373;

  public static final int ic_mr_button_grey = 2131231374;

  public static final int ic_unchecked_checkbox = 2131231501;

  /**
   * The mute field (2131231513) and the unmute field (2131231520) bracket the type fields because
   * "m" comes before "t" and "t" comes before "u".
   */
  public static final int ic_vol_mute = 2131231513;

  /**
   * In this group the forms of one item are not always adjacent. speaker_dark is 2131231514, but
   * speaker_light is 2131231517, because speaker_group_dark and speaker_group_light sort between
   * them ("speaker_g" comes before "speaker_l"). Code working with this table cannot assume that a
   * light value is always its dark value plus one.
   */
  public static final int ic_vol_type_speaker_dark = 2131231514;

  public static final int ic_vol_type_speaker_group_dark = 2131231515;

  public static final int ic_vol_type_speaker_group_light = 2131231516;

  public static final int ic_vol_type_speaker_light = 2131231517;

  public static final int ic_vol_type_tv_dark = 2131231518;

  public static final int ic_vol_type_tv_light = 2131231519;

  public static final int ic_vol_unmute = 2131231520;

  /**
   * This run goes without a break from 2131231561 to mr_vol_type_audiotrack_light at 2131231588,
   * which is 28 fields. A bare name such as mr_button_dark (2131231565) sorts after
   * mr_button_connecting_light (2131231564) because "c" comes before "d", and its _static form
   * follows it directly.
   */
  public static final int mr_button_connected_dark = 2131231561;

  public static final int mr_button_connected_light = 2131231562;

  public static final int mr_button_connecting_dark = 2131231563;

  public static final int mr_button_connecting_light = 2131231564;

  public static final int mr_button_dark = 2131231565;

  public static final int mr_button_dark_static = 2131231566;

  public static final int mr_button_light = 2131231567;

  public static final int mr_button_light_static = 2131231568;

  public static final int mr_cast_checkbox = 2131231569;

  public static final int mr_cast_group_seekbar_track = 2131231570;

  public static final int mr_cast_mute_button = 2131231571;

  public static final int mr_cast_route_seekbar_track = 2131231572;

  public static final int mr_cast_stop = 2131231573;

  public static final int mr_cast_thumb = 2131231574;

  public static final int mr_dialog_close_dark = 2131231575;

  public static final int mr_dialog_close_light = 2131231576;

  public static final int mr_dialog_material_background_dark = 2131231577;

  public static final int mr_dialog_material_background_light = 2131231578;

  public static final int mr_group_collapse = 2131231579;

  public static final int mr_group_expand = 2131231580;

  public static final int mr_media_pause_dark = 2131231581;

  public static final int mr_media_pause_light = 2131231582;

  public static final int mr_media_play_dark = 2131231583;

  public static final int mr_media_play_light = 2131231584;

  public static final int mr_media_stop_dark = 2131231585;

  public static final int mr_media_stop_light = 2131231586;

  public static final int mr_vol_type_audiotrack_dark = 2131231587;

  public static final int mr_vol_type_audiotrack_light = 2131231588;

  /**
   * The eleven fields starting with notification_ go from 2131231592 to 2131231602.
   * notify_panel_notification_icon_bg follows at 2131231604, skipping 2131231603; it sorts after
   * them because "notifi" comes before "notify".
   */
  public static final int notification_action_background = 2131231592;

  public static final int notification_bg = 2131231593;

  public static final int notification_bg_low = 2131231594;

  public static final int notification_bg_low_normal = 2131231595;

  public static final int notification_bg_low_pressed = 2131231596;

  public static final int notification_bg_normal = 2131231597;

  public static final int notification_bg_normal_pressed = 2131231598;

  public static final int notification_icon_background = 2131231599;

  public static final int notification_template_icon_bg = 2131231600;

  public static final int notification_template_icon_low_bg = 2131231601;

  public static final int notification_tile_bg = 2131231602;

  public static final int notify_panel_notification_icon_bg = 2131231604;

  /**
   * These last two values are the largest in the table. 2131231649 is 16251998 below
   * Integer.MAX_VALUE (2147483647), so every value fits in an int without overflow.
   */
  public static final int tooltip_frame_dark = 2131231648;

  public static final int tooltip_frame_light = 2131231649;
}
