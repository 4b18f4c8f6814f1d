/*
 * Hard-coded int constants for drawables, in a general group, a loading-icon group and a
 * com_facebook_ group. Nothing here computes or checks them. Any change to the ids they must match
 * has to be made by hand in this class. Some values form unbroken runs of consecutive integers,
 * and within each run the values rise in the names' alphabetical order.
 */
package com.wellelia.pixelengine;

public final class DrawableIds {
	public static final int ad_view_border = 2130837506;
	public static final int homepage_promo = 2130837585;
    /**
     * loading_animation is 2130838158, one below loadscreen_loading1. With loadscreen_loading1 to
     * loadscreen_loading8 (2130838159 to 2130838166) it makes a run of nine consecutive values.
     */
    public static final int loading_animation = 2130838158;
	/**
	 * promobar through promotoggleup_hd take 2130838213 to 2130838218 in steps of one. Each toggle
	 * direction has a plain and an _hd constant.
	 */
	public static final int promobar = 2130838213;
	public static final int promotoggle = 2130838214;
	public static final int promotoggledown = 2130838215;
	public static final int promotoggledown_hd = 2130838216;
	public static final int promotoggleup = 2130838217;
	public static final int promotoggleup_hd = 2130838218;
	//loading icons
	public static final int loadscreen_loading1 = 2130838159;
	public static final int loadscreen_loading2 = 2130838160;
	public static final int loadscreen_loading3 = 2130838161;
	public static final int loadscreen_loading4 = 2130838162;
	public static final int loadscreen_loading5 = 2130838163;
	public static final int loadscreen_loading6 = 2130838164;
	public static final int loadscreen_loading7 = 2130838165;
	public static final int loadscreen_loading8 = 2130838166;
	/**
	 * whitescreen, title_bar_bg and icon break the ascending order of the lines above them. Their
	 * order here says nothing about their values.
	 */
	public static final int whitescreen = 2130838243;
	public static final int title_bar_bg = 2130838233;
	public static final int icon = 2130837590;
	//Facebook
    public static final int com_facebook_button_check = 2130837532;
    /**
     * Counting com_facebook_button_check above, the 31 com_facebook_ constants run from 2130837532
     * to 2130837562 in steps of one, in the order of their names.
     */
    public static final int com_facebook_button_check_off = 2130837533;
    public static final int com_facebook_button_check_on = 2130837534;
    public static final int com_facebook_button_grey_focused = 2130837535;
    public static final int com_facebook_button_grey_normal = 2130837536;
    public static final int com_facebook_button_grey_pressed = 2130837537;
    public static final int com_facebook_close = 2130837538;
    public static final int com_facebook_icon = 2130837539;
    public static final int com_facebook_list_divider = 2130837540;
    public static final int com_facebook_list_section_header_background = 2130837541;
    public static final int com_facebook_loginbutton_blue = 2130837542;
    public static final int com_facebook_loginbutton_blue_focused = 2130837543;
    public static final int com_facebook_loginbutton_blue_normal = 2130837544;
    public static final int com_facebook_loginbutton_blue_pressed = 2130837545;
    public static final int com_facebook_loginbutton_silver = 2130837546;
    public static final int com_facebook_logo = 2130837547;
    public static final int com_facebook_picker_item_background = 2130837548;
    public static final int com_facebook_picker_list_focused = 2130837549;
    public static final int com_facebook_picker_list_longpressed = 2130837550;
    public static final int com_facebook_picker_list_pressed = 2130837551;
    public static final int com_facebook_picker_list_selector = 2130837552;
    public static final int com_facebook_picker_list_selector_background_transition = 2130837553;
    public static final int com_facebook_picker_list_selector_disabled = 2130837554;
    public static final int com_facebook_picker_top_button = 2130837555;
    public static final int com_facebook_place_default_icon = 2130837556;
    public static final int com_facebook_profile_default_icon = 2130837557;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837558;
    public static final int com_facebook_profile_picture_blank_square = 2130837559;
    public static final int com_facebook_top_background = 2130837560;
    public static final int com_facebook_top_button = 2130837561;
    public static final int com_facebook_usersettingsfragment_background_gradient = 2130837562;
}
