/*
 * Maps each mipmap image name to the integer id that code uses to refer to that image. The class
 * holds no logic, only public static int fields and a private constructor.
 */
package com.app.base;

/**
 * Being final with a private constructor, this class is never subclassed or instantiated, so it is
 * reached only through its static fields.
 */
public final class R$mipmap {
  /**
   * These fields are not final, so they are not compile-time constants: each use reads the value
   * at run time, and none can serve as a switch case label. Being public, any code could also
   * reassign one.
   */
  public static int account_detail_icon = 2131623936;
  
  public static int app_avatar_def = 2131623937;
  
  public static int app_empty_layout = 2131623938;
  
  /**
   * Field names here and below stand as given. Declaration order is alphabetical by name and also
   * ascending by value, so both orders match in this table.
   */
  public static int app_jiantou = 2131623939;
  
  public static int app_jiantou_back = 2131623940;
  
  public static int app_language_cn = 2131623941;
  
  public static int app_language_hk = 2131623942;
  
  public static int app_language_us = 2131623943;
  
  public static int app_logo_title = 2131623944;
  
  public static int app_more_j = 2131623945;
  
  public static int app_option_chain = 2131623946;
  
  public static int app_optional_icon = 2131623947;
  
  public static int app_placeholder = 2131623948;
  
  public static int app_selection = 2131623949;
  
  public static int app_selection_s = 2131623950;
  
  public static int app_setting = 2131623951;
  
  public static int app_sift_h_light = 2131623952;
  
  public static int app_sorting_options = 2131623953;
  
  public static int app_star = 2131623954;
  
  public static int app_star_2 = 2131623955;
  
  /**
   * These two images differ only by suffix and have consecutive ids, 2131623956 and 2131623957.
   */
  public static int app_stock_color_0 = 2131623956;
  
  public static int app_stock_color_1 = 2131623957;
  
  public static int app_toast_cha = 2131623958;
  
  public static int bg_account_banner = 2131623959;
  
  public static int bg_no_account_sc = 2131623960;
  
  public static int btn_open_account_sc = 2131623961;
  
  public static int btn_open_account_tc = 2131623962;
  
  public static int btn_open_account_us = 2131623963;
  
  /**
   * The three chart direction ids run down, none, up as 2131623964, 2131623965, 2131623966, which
   * follows name order rather than any direction order.
   */
  public static int chart_direction_down = 2131623964;
  
  public static int chart_direction_none = 2131623965;
  
  public static int chart_direction_up = 2131623966;
  
  public static int chart_selected = 2131623967;
  
  public static int chart_show_deal = 2131623968;
  
  public static int chart_unselect = 2131623969;
  
  public static int circle_china = 2131623970;
  
  public static int circle_hk = 2131623971;
  
  public static int circle_us = 2131623972;
  
  public static int common_delete = 2131623973;
  
  public static int common_load = 2131623974;
  
  public static int common_state_empty = 2131623975;
  
  /**
   * Ids jump here from 2131623975 to 2131623978, so the two values in between belong to no field
   * of this class. Code must not assume that adding one to an id gives the next image.
   */
  public static int ic_launcher_logo = 2131623978;
  
  public static int ic_launcher_logo_round = 2131623979;
  
  /**
   * Likewise 2131623980 is skipped between ic_launcher_logo_round and ic_select_s.
   */
  public static int ic_select_s = 2131623981;
  
  public static int icon_account_costumer_server = 2131623982;
  
  public static int icon_account_deposit = 2131623983;
  
  public static int icon_account_message_center = 2131623984;
  
  public static int icon_account_setting = 2131623985;
  
  public static int icon_account_trade = 2131623986;
  
  public static int icon_arrow_down = 2131623987;
  
  public static int icon_arrow_expand = 2131623988;
  
  public static int icon_chief_trade_en = 2131623989;
  
  public static int icon_dialog_close = 2131623990;
  
  public static int icon_jiantou = 2131623991;
  
  public static int icon_jiantou_end = 2131623992;
  
  public static int icon_jiantou_end_blue = 2131623993;
  
  public static int icon_nav_close = 2131623994;
  
  public static int icon_phone_arrow_down = 2131623995;
  
  public static int icon_phone_user = 2131623996;
  
  public static int icon_right_arrow = 2131623997;
  
  public static int icon_show_failed = 2131623998;
  
  public static int icon_sign_success = 2131623999;
  
  public static int icon_theme_mode_selected = 2131624000;
  
  public static int icon_theme_mode_unselected = 2131624001;
  
  public static int icon_tips = 2131624002;
  
  public static int icon_trade = 2131624003;
  
  public static int icon_trade_order_show = 2131624004;
  
  public static int icon_user_about_zhifu = 2131624005;
  
  public static int icon_user_email = 2131624006;
  
  /**
   * The name is kept exactly as declared, so any reference must spell it the same way.
   */
  public static int icon_user_header_defualt = 2131624007;
  
  public static int img_finger_auth = 2131624008;
  
  public static int img_launcher_bg = 2131624009;
  
  public static int img_theme_mode_dark = 2131624010;
  
  public static int img_theme_mode_light = 2131624011;
  
  public static int img_theme_mode_system = 2131624012;
  
  public static int input_right_arrow = 2131624013;
  
  public static int input_right_arrow_grey = 2131624014;
  
  public static int kit_del = 2131624015;
  
  public static int kit_error_dialog = 2131624016;
  
  public static int kline_date_range_select = 2131624017;
  
  public static int kline_drop = 2131624018;
  
  public static int kline_order_setting = 2131624019;
  
  public static int kline_quote_setting_close = 2131624020;
  
  public static int market_all_stock = 2131624021;
  
  public static int market_buy_back = 2131624022;
  
  public static int market_buy_back_s = 2131624023;
  
  public static int market_high_low_tracking = 2131624024;
  
  public static int market_high_yield = 2131624025;
  
  public static int market_k_line_s = 2131624026;
  
  public static int market_ma_break = 2131624027;
  
  public static int market_market = 2131624028;
  
  public static int market_pre_after_trading = 2131624029;
  
  public static int market_real_time = 2131624030;
  
  public static int market_rise = 2131624031;
  
  public static int market_turnover = 2131624032;
  
  public static int market_turnover_rate = 2131624033;
  
  public static int market_warrants = 2131624034;
  
  public static int order_cancelled = 2131624035;
  
  public static int order_check = 2131624036;
  
  public static int order_check_un = 2131624037;
  
  public static int order_deleted = 2131624038;
  
  public static int order_fast_positions = 2131624039;
  
  public static int order_fex = 2131624040;
  
  public static int order_fex_plus = 2131624041;
  
  public static int order_held = 2131624042;
  
  public static int order_in_approval = 2131624043;
  
  public static int order_lock = 2131624044;
  
  public static int order_new = 2131624045;
  
  public static int order_pex = 2131624046;
  
  public static int order_queued = 2131624047;
  
  public static int order_rejected = 2131624048;
  
  public static int order_wait_trigger = 2131624049;
  
  public static int orders_arrow_down = 2131624050;
  
  public static int png_update_left = 2131624051;
  
  public static int png_update_right = 2131624052;
  
  public static int png_update_vector = 2131624053;
  
  /**
   * With these values, rank_1 + (n - 1) gives rank_n for n from 1 to 3; for example, rank_2 is
   * 2131624054 + 1 = 2131624055. This holds only while no field is reassigned.
   */
  public static int rank_1 = 2131624054;
  
  public static int rank_2 = 2131624055;
  
  public static int rank_3 = 2131624056;
  
  public static int sort_arrow_up = 2131624057;
  
  /**
   * Holds the highest id in this table.
   */
  public static int toast_finished = 2131624058;
  
  /**
   * Exists only to block instantiation.
   */
  private R$mipmap() {}
}
