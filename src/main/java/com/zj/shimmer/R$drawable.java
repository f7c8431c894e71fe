/*
 * Maps each drawable name to a fixed int identifier, kept in a holder of public static fields that
 * other code reads by name, such as R$drawable.mtrl_ic_error. The 136 fields are listed in
 * ascending alphabetical order of name, and their values rise in that same order, so a name later
 * in the list always has a larger number. Nothing is computed: each field takes its value from its
 * own initializer when the class loads.
 */
package com.zj.shimmer;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated, so it works purely as a namespace for its static fields.
 */
public final class R$drawable {
    /**
     * Nothing in the class calls this, so no instance is ever created and every access goes
     * through the static fields.
     */
    private R$drawable() {}

    /**
     * These fields are static but not final, so they are not compile-time constants. Other classes
     * read the current value when they run rather than having the number inlined, and a field
     * cannot serve as a case label in a switch. This value opens a run that climbs by exactly one
     * per field.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230737;

    public static int abc_action_bar_item_background_material = 2131230738;

    public static int abc_btn_borderless_material = 2131230739;

    public static int abc_btn_check_material = 2131230740;

    public static int abc_btn_check_material_anim = 2131230741;

    public static int abc_btn_check_to_on_mtrl_000 = 2131230742;

    public static int abc_btn_check_to_on_mtrl_015 = 2131230743;

    public static int abc_btn_colored_material = 2131230744;

    public static int abc_btn_default_mtrl_shape = 2131230745;

    public static int abc_btn_radio_material = 2131230746;

    public static int abc_btn_radio_material_anim = 2131230747;

    public static int abc_btn_radio_to_on_mtrl_000 = 2131230748;

    public static int abc_btn_radio_to_on_mtrl_015 = 2131230749;

    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230750;

    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230751;

    public static int abc_cab_background_internal_bg = 2131230752;

    public static int abc_cab_background_top_material = 2131230753;

    public static int abc_cab_background_top_mtrl_alpha = 2131230754;

    public static int abc_control_background_material = 2131230755;

    public static int abc_dialog_material_background = 2131230756;

    public static int abc_edit_text_material = 2131230757;

    public static int abc_ic_ab_back_material = 2131230758;

    public static int abc_ic_arrow_drop_right_black_24dp = 2131230759;

    public static int abc_ic_clear_material = 2131230760;

    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230761;

    public static int abc_ic_go_search_api_material = 2131230762;

    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230763;

    public static int abc_ic_menu_cut_mtrl_alpha = 2131230764;

    public static int abc_ic_menu_overflow_material = 2131230765;

    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230766;

    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230767;

    public static int abc_ic_menu_share_mtrl_alpha = 2131230768;

    public static int abc_ic_search_api_material = 2131230769;

    public static int abc_ic_voice_search_api_material = 2131230770;

    public static int abc_item_background_holo_dark = 2131230771;

    public static int abc_item_background_holo_light = 2131230772;

    public static int abc_list_divider_material = 2131230773;

    public static int abc_list_divider_mtrl_alpha = 2131230774;

    public static int abc_list_focused_holo = 2131230775;

    public static int abc_list_longpressed_holo = 2131230776;

    public static int abc_list_pressed_holo_dark = 2131230777;

    public static int abc_list_pressed_holo_light = 2131230778;

    public static int abc_list_selector_background_transition_holo_dark = 2131230779;

    public static int abc_list_selector_background_transition_holo_light = 2131230780;

    public static int abc_list_selector_disabled_holo_dark = 2131230781;

    public static int abc_list_selector_disabled_holo_light = 2131230782;

    public static int abc_list_selector_holo_dark = 2131230783;

    public static int abc_list_selector_holo_light = 2131230784;

    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230785;

    public static int abc_popup_background_mtrl_mult = 2131230786;

    public static int abc_ratingbar_indicator_material = 2131230787;

    public static int abc_ratingbar_material = 2131230788;

    public static int abc_ratingbar_small_material = 2131230789;

    public static int abc_scrubber_control_off_mtrl_alpha = 2131230790;

    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230791;

    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230792;

    public static int abc_scrubber_primary_mtrl_alpha = 2131230793;

    public static int abc_scrubber_track_mtrl_alpha = 2131230794;

    public static int abc_seekbar_thumb_material = 2131230795;

    public static int abc_seekbar_tick_mark_material = 2131230796;

    public static int abc_seekbar_track_material = 2131230797;

    public static int abc_spinner_mtrl_am_alpha = 2131230798;

    public static int abc_spinner_textfield_background_material = 2131230799;

    public static int abc_star_black_48dp = 2131230800;

    public static int abc_star_half_black_48dp = 2131230801;

    public static int abc_switch_thumb_material = 2131230802;

    public static int abc_switch_track_mtrl_alpha = 2131230803;

    public static int abc_tab_indicator_material = 2131230804;

    public static int abc_tab_indicator_mtrl_alpha = 2131230805;

    public static int abc_text_cursor_material = 2131230806;

    public static int abc_text_select_handle_left_mtrl = 2131230807;

    public static int abc_text_select_handle_middle_mtrl = 2131230808;

    public static int abc_text_select_handle_right_mtrl = 2131230809;

    public static int abc_textfield_activated_mtrl_alpha = 2131230810;

    public static int abc_textfield_default_mtrl_alpha = 2131230811;

    public static int abc_textfield_search_activated_mtrl_alpha = 2131230812;

    public static int abc_textfield_search_default_mtrl_alpha = 2131230813;

    public static int abc_textfield_search_material = 2131230814;

    /**
     * Ends the first unbroken run: the values go from 2131230737 to 2131230815, one per field,
     * which matches the 79 fields in that run.
     */
    public static int abc_vector_test = 2131230815;

    /**
     * The numbering jumps from 2131230815 to 2131230836, so the 20 values in between belong to no
     * field here. Code must not assume the ids are contiguous, and must not derive one id by
     * adding an offset to another.
     */
    public static int avd_hide_password = 2131230836;

    public static int avd_show_password = 2131230837;

    /**
     * Values 2131230838 to 2131230842 are skipped, 5 numbers, before this field.
     */
    public static int btn_checkbox_checked_mtrl = 2131230843;

    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230844;

    public static int btn_checkbox_unchecked_mtrl = 2131230845;

    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230846;

    public static int btn_radio_off_mtrl = 2131230847;

    public static int btn_radio_off_to_on_mtrl_animation = 2131230848;

    public static int btn_radio_on_mtrl = 2131230849;

    public static int btn_radio_on_to_off_mtrl_animation = 2131230850;

    /**
     * Another gap: 2131230850 is followed by 2131230880, leaving 29 values with no field in this
     * class.
     */
    public static int design_fab_background = 2131230880;

    public static int design_ic_visibility = 2131230881;

    public static int design_ic_visibility_off = 2131230882;

    public static int design_password_eye = 2131230883;

    public static int design_snackbar_background = 2131230884;

    /**
     * After 2131230884 the next value is 2131230897, so 12 numbers are skipped.
     */
    public static int ic_clock_black_24dp = 2131230897;

    /**
     * Skips 2131230898 to 2131230904, 7 values.
     */
    public static int ic_keyboard_black_24dp = 2131230905;

    /**
     * A single value, 2131230906, has no field here.
     */
    public static int ic_mtrl_checked_circle = 2131230907;

    public static int ic_mtrl_chip_checked_black = 2131230908;

    public static int ic_mtrl_chip_checked_circle = 2131230909;

    public static int ic_mtrl_chip_close_circle = 2131230910;

    /**
     * This is the widest gap: after 2131230910 the next value is 2131231021, leaving 110 numbers
     * unused. A new unbroken run of 21 fields starts here.
     */
    public static int material_cursor_drawable = 2131231021;

    public static int material_ic_calendar_black_24dp = 2131231022;

    public static int material_ic_clear_black_24dp = 2131231023;

    public static int material_ic_edit_black_24dp = 2131231024;

    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231025;

    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231026;

    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231027;

    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231028;

    public static int material_ic_menu_arrow_down_black_24dp = 2131231029;

    public static int material_ic_menu_arrow_up_black_24dp = 2131231030;

    /**
     * The run continues across the change of name prefix, because ordering follows the full name
     * and mtrl_ sorts straight after material_.
     */
    public static int mtrl_dialog_background = 2131231031;

    public static int mtrl_dropdown_arrow = 2131231032;

    public static int mtrl_ic_arrow_drop_down = 2131231033;

    public static int mtrl_ic_arrow_drop_up = 2131231034;

    public static int mtrl_ic_cancel = 2131231035;

    public static int mtrl_ic_error = 2131231036;

    public static int mtrl_navigation_bar_item_background = 2131231037;

    public static int mtrl_popupmenu_background = 2131231038;

    public static int mtrl_popupmenu_background_dark = 2131231039;

    public static int mtrl_tabs_default_indicator = 2131231040;

    public static int navigation_empty_icon = 2131231041;

    /**
     * Values 2131231042 to 2131231044 are skipped between the previous field and this one.
     */
    public static int notification_action_background = 2131231045;

    public static int notification_bg = 2131231046;

    public static int notification_bg_low = 2131231047;

    public static int notification_bg_low_normal = 2131231048;

    public static int notification_bg_low_pressed = 2131231049;

    public static int notification_bg_normal = 2131231050;

    public static int notification_bg_normal_pressed = 2131231051;

    public static int notification_icon_background = 2131231052;

    /**
     * One value, 2131231053, is missing between this field and the one before, even though both
     * names share the notification_ prefix.
     */
    public static int notification_template_icon_bg = 2131231054;

    public static int notification_template_icon_low_bg = 2131231055;

    public static int notification_tile_bg = 2131231056;

    public static int notify_panel_notification_icon_bg = 2131231057;

    /**
     * Jumps from 2131231057 to 2131231117, leaving 59 values that no field here uses.
     */
    public static int test_custom_background = 2131231117;

    /**
     * A single value, 2131231118, is skipped before this field.
     */
    public static int tooltip_frame_dark = 2131231119;

    /**
     * Holds the largest value, 2131231120. The class therefore spans 384 numbers, from 2131230737
     * to here, while holding only 136 fields, so 248 values in that span belong to none of them.
     */
    public static int tooltip_frame_light = 2131231120;
}
