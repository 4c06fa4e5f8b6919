/*
 * Maps string names to fixed int identifiers through public static final fields, with no methods
 * or mutable state. Every value shares the upper half 0x7f12. The list rises in declaration order,
 * which matches the alphabetical order of the names.
 */
package com.jeffmony.downloader;

public final class R$string {
  /**
   * As with any literal-initialised static final int, readers compile these values in directly, so
   * a change needs every reader rebuilt. Entries from here through
   * abc_toolbar_collapse_description form 27 consecutive values, 0x7f120024 to 0x7f12003e.
   */
  public static final int abc_action_bar_home_description = 0x7f120024;
  public static final int abc_action_bar_up_description = 0x7f120025;
  public static final int abc_action_menu_overflow_description = 0x7f120026;
  public static final int abc_action_mode_done = 0x7f120027;
  public static final int abc_activity_chooser_view_see_all = 0x7f120028;
  public static final int abc_activitychooserview_choose_application = 0x7f120029;
  public static final int abc_capital_off = 0x7f12002a;
  public static final int abc_capital_on = 0x7f12002b;
  public static final int abc_menu_alt_shortcut_label = 0x7f12002c;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f12002d;
  public static final int abc_menu_delete_shortcut_label = 0x7f12002e;
  public static final int abc_menu_enter_shortcut_label = 0x7f12002f;
  public static final int abc_menu_function_shortcut_label = 0x7f120030;
  public static final int abc_menu_meta_shortcut_label = 0x7f120031;
  public static final int abc_menu_shift_shortcut_label = 0x7f120032;
  public static final int abc_menu_space_shortcut_label = 0x7f120033;
  public static final int abc_menu_sym_shortcut_label = 0x7f120034;
  public static final int abc_prepend_shortcut_label = 0x7f120035;
  public static final int abc_search_hint = 0x7f120036;
  public static final int abc_searchview_description_clear = 0x7f120037;
  public static final int abc_searchview_description_query = 0x7f120038;
  public static final int abc_searchview_description_search = 0x7f120039;
  public static final int abc_searchview_description_submit = 0x7f12003a;
  public static final int abc_searchview_description_voice = 0x7f12003b;
  public static final int abc_shareactionprovider_share_with = 0x7f12003c;
  public static final int abc_shareactionprovider_share_with_application = 0x7f12003d;
  public static final int abc_toolbar_collapse_description = 0x7f12003e;
  /**
   * The consecutive run breaks here: 0x7f12003e is followed by 0x7f1204f9, and the last entry
   * jumps again to 0x7f12055c.
   */
  public static final int search_menu_title = 0x7f1204f9;
  public static final int status_bar_notification_info_overflow = 0x7f12055c;

  /**
   * With the constructor private and the class final, no instance or subclass can exist, so the
   * class serves only as a holder for these constants.
   */
  private R$string() {}
}
