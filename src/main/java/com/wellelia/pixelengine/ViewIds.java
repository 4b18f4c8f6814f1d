/*
 * Hard-coded int constants for views, in a general group and a com_facebook_ group. Nothing here
 * computes them, so any change to the ids they must match has to be made by hand.
 */
package com.wellelia.pixelengine;

public final class ViewIds {
	/**
	 * The 36 constants in this class are distinct, and together they fill every integer from
	 * 2131099648 to 2131099683 with no gaps, although they are not listed in value order. An added
	 * id therefore cannot take any value in that span without duplicating an existing one.
	 */
	public static final int ad_logo = 2131099674;
	public static final int ad_window = 2131099673;
	public static final int adview = 2131099672;
	public static final int content = 2131099682;
	public static final int myGlSurfaceView = 2131099676;
	public static final int titlebar = 2131099680;
	//Facebook
	public static final int com_facebook_login_activity_progress_bar = 2131099653;
    public static final int com_facebook_picker_activity_circle = 2131099652;
    public static final int com_facebook_picker_checkbox = 2131099655;
    public static final int com_facebook_picker_checkbox_stub = 2131099659;
    public static final int com_facebook_picker_divider = 2131099663;
    public static final int com_facebook_picker_done_button = 2131099662;
    public static final int com_facebook_picker_image = 2131099656;
    public static final int com_facebook_picker_list_section_header = 2131099660;
    public static final int com_facebook_picker_list_view = 2131099651;
    public static final int com_facebook_picker_profile_pic_stub = 2131099657;
    public static final int com_facebook_picker_row_activity_circle = 2131099654;
    public static final int com_facebook_picker_title = 2131099658;
    public static final int com_facebook_picker_title_bar = 2131099665;
    public static final int com_facebook_picker_title_bar_stub = 2131099664;
    public static final int com_facebook_picker_top_bar = 2131099661;
    public static final int com_facebook_placepickerfragment_search_box_stub = 2131099666;
    public static final int com_facebook_usersettingsfragment_login_button = 2131099671;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131099669;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131099670;
    /**
     * large, normal and small carry no com_facebook_ prefix but sit in that group, and they hold
     * the three lowest values.
     */
    public static final int large = 2131099650;
    public static final int normal = 2131099649;
    public static final int small = 2131099648;
	public static final int gameview = 2131099675;
	public static final int loading_icon = 2131099683;
	public static final int mainview = 2131099679;
	public static final int text_input = 2131099677;
	public static final int title = 2131099681;
    public static final int webview = 2131099678;
	public static final int picker_subtitle = 2131099668;
	public static final int search_box = 2131099667;
}
