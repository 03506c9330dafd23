/*
 * Declares integer identifiers for animation resources as public static final constants, with no
 * methods and no instance state. Fifty-five of them are initialized inline and six are assigned in
 * the static initializer block at the end of the class. Every value is distinct and the values
 * rise in declaration order, so two constants compare equal only when they are the same member.
 */
package unnamed;

/**
 * Final and holding only static members; callers read the constants directly and never need an
 * instance.
 */
public final class AnimationResources {
    /**
     * Inline initializers with constant expressions make these compile-time constants, so the Java
     * compiler copies the value into each class that uses them, and they may appear as switch case
     * labels.
     */
    public static final int abc_fade_in = 0x7F010000;
    public static final int abc_fade_out = 0x7F010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7F010002;
    public static final int abc_popup_enter = 0x7F010003;
    public static final int abc_popup_exit = 0x7F010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7F010005;
    public static final int abc_slide_in_bottom = 0x7F010006;
    public static final int abc_slide_in_top = 0x7F010007;
    public static final int abc_slide_out_bottom = 0x7F010008;
    public static final int abc_slide_out_top = 0x7F010009;
    public static final int accelerate_cubic = 0x7F01000C;
    public static final int accelerate_quart = 0x7F01000D;
    public static final int accelerate_quint = 0x7F01000E;
    public static final int activity_close_enter = 0x7F01000F;
    public static final int activity_close_exit = 0x7F010010;
    public static final int activity_open_enter = 0x7F010011;
    public static final int activity_open_exit = 0x7F010012;
    public static final int decelerate_cubic = 0x7F01001F;
    public static final int decelerate_quart = 0x7F010020;
    public static final int decelerate_quint = 0x7F010021;
    public static final int design_bottom_sheet_slide_in = 0x7F010022;
    public static final int design_bottom_sheet_slide_out = 0x7F010023;
    public static final int design_snackbar_in = 0x7F010024;
    public static final int design_snackbar_out = 0x7F010025;
    public static final int fade_in = 0x7F010026;
    public static final int fade_in_fast = 0x7F010027;
    public static final int fade_in_medium = 0x7F010028;
    public static final int fade_out = 0x7F010029;
    public static final int fade_out_fast = 0x7F01002A;
    public static final int fade_out_medium = 0x7F01002B;
    public static final int fade_out_slow = 0x7F01002C;
    public static final int fragment_close_enter = 0x7F01002D;
    public static final int fragment_close_exit = 0x7F01002E;
    public static final int fragment_close_exit_reverse = 0x7F01002F;
    public static final int fragment_open_enter = 0x7F010033;
    public static final int fragment_open_enter_reverse = 0x7F010034;
    public static final int fragment_open_exit = 0x7F010035;
    public static final int hold = 0x7F010037;
    /**
     * This field and the five other blank finals below get their values in the static initializer.
     * Unlike the inline ones, they are not compile-time constants: callers load them at run time,
     * and they cannot serve as switch case labels.
     */
    public static final int modal_activity_close_enter;
    public static final int modal_activity_close_exit;
    public static final int modal_activity_open_enter;
    public static final int modal_activity_open_exit;
    public static final int no_anim = 0x7F01003F;
    public static final int none = 0x7F010040;
    /**
     * Like the modal_activity fields, assigned in the static block; the first access from outside
     * triggers class initialization, so callers never see it unassigned.
     */
    public static final int popup_flyout_hide;
    public static final int popup_flyout_show;
    public static final int slide_down = 0x7F010045;
    public static final int slide_left_in = 0x7F010046;
    public static final int slide_right_out = 0x7F010047;
    public static final int slide_up = 0x7F010048;
    public static final int splash_out = 0x7F010049;
    public static final int view_blink = 0x7F01004C;
    public static final int view_bounce = 0x7F01004D;
    public static final int view_fade_in = 0x7F01004E;
    public static final int view_fade_out = 0x7F01004F;
    public static final int view_move = 0x7F010050;
    public static final int view_rotate = 0x7F010051;
    public static final int view_slide_down = 0x7F010052;
    public static final int view_slide_up = 0x7F010053;
    public static final int view_zoom_in = 0x7F010054;
    public static final int view_zoom_out = 0x7F010055;

    static {
        // Runs once during class initialization and must assign each blank final exactly once, or
        // the class does not compile; the values continue the same ascending sequence as the
        // inline constants.
        modal_activity_close_enter = 0x7F01003B;
        modal_activity_close_exit = 0x7F01003C;
        modal_activity_open_enter = 0x7F01003D;
        modal_activity_open_exit = 0x7F01003E;
        popup_flyout_hide = 0x7F010043;
        popup_flyout_show = 0x7F010044;
    }
}
