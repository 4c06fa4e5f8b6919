/*
 * Holds a fixed lookup of int identifiers keyed by layout name, one public static final field per
 * name, with no methods or mutable state. Every value shares the upper 16 bits 0x7f0d. The values
 * rise in declaration order, which also follows the alphabetical order of the names.
 */
package com.jeffmony.downloader;

public final class R$layout {
  /**
   * Each field is a constant variable initialised with a literal, so javac copies the value into
   * every class that reads it. A changed number here only reaches callers once they are
   * recompiled.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0011;
  public static final int abc_action_bar_up_container = 0x7f0d0012;
  public static final int abc_action_menu_item_layout = 0x7f0d0013;
  public static final int abc_action_menu_layout = 0x7f0d0014;
  public static final int abc_action_mode_bar = 0x7f0d0015;
  public static final int abc_action_mode_close_item_material = 0x7f0d0016;
  public static final int abc_activity_chooser_view = 0x7f0d0017;
  public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;
  public static final int abc_alert_dialog_material = 0x7f0d001a;
  public static final int abc_alert_dialog_title_material = 0x7f0d001b;
  public static final int abc_cascading_menu_item_layout = 0x7f0d001c;
  public static final int abc_dialog_title_material = 0x7f0d001d;
  public static final int abc_expanded_menu_layout = 0x7f0d001e;
  public static final int abc_list_menu_item_checkbox = 0x7f0d001f;
  public static final int abc_list_menu_item_icon = 0x7f0d0020;
  public static final int abc_list_menu_item_layout = 0x7f0d0021;
  public static final int abc_list_menu_item_radio = 0x7f0d0022;
  public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;
  public static final int abc_popup_menu_item_layout = 0x7f0d0024;
  public static final int abc_screen_content_include = 0x7f0d0025;
  public static final int abc_screen_simple = 0x7f0d0026;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;
  public static final int abc_screen_toolbar = 0x7f0d0028;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;
  public static final int abc_search_view = 0x7f0d002a;
  public static final int abc_select_dialog_material = 0x7f0d002b;
  public static final int abc_tooltip = 0x7f0d002c;
  /**
   * The first 28 entries run without gaps from 0x7f0d0011 to 0x7f0d002c (0x2c − 0x11 + 1 = 28).
   * From here the low half jumps, e.g. from 0x002c to 0x00b7, so a value cannot be worked out from
   * its position in the list.
   */
  public static final int custom_dialog = 0x7f0d00b7;
  public static final int notification_action = 0x7f0d030f;
  public static final int notification_action_tombstone = 0x7f0d0310;
  public static final int notification_template_custom_big = 0x7f0d0318;
  public static final int notification_template_icon_group = 0x7f0d0319;
  public static final int notification_template_part_chronometer = 0x7f0d031d;
  public static final int notification_template_part_time = 0x7f0d031e;
  public static final int select_dialog_item_material = 0x7f0d034a;
  public static final int select_dialog_multichoice_material = 0x7f0d034b;
  public static final int select_dialog_singlechoice_material = 0x7f0d034c;
  public static final int support_simple_spinner_dropdown_item = 0x7f0d0362;

  /**
   * The private constructor stops instantiation from outside, and the final class cannot be
   * subclassed, so the fields can only be read statically.
   */
  private R$layout() {}
}
