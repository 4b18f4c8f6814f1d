/*
 * Holds int resource ids for strings as named constants, so code refers to them by name. All are
 * public static final; most are set in their declarations, while four are left blank and set in
 * static initializer blocks.
 */
package com.wellelia.pixelengine;

/**
 * Ids of the library's string resources.
 */
public final class ResourceIds {
  /**
   * These ids and hello are constant expressions, so the compiler copies their values into each
   * class that reads them; changing one means recompiling those readers.
   */
  public static final int com_facebook_choose_friends=2131165199;
  public static final int com_facebook_dialogloginactivity_ok_button=2131165184;
  public static final int com_facebook_internet_permission_error_message=2131165203;
  public static final int com_facebook_internet_permission_error_title=2131165202;
  public static final int com_facebook_loading=2131165201;
  public static final int com_facebook_loginview_cancel_action=2131165190;
  public static final int com_facebook_loginview_log_in_button=2131165186;
  public static final int com_facebook_loginview_log_out_action=2131165189;
  public static final int com_facebook_loginview_log_out_button=2131165185;
  public static final int com_facebook_loginview_logged_in_as=2131165187;
  public static final int com_facebook_loginview_logged_in_using_facebook=2131165188;
  public static final int com_facebook_logo_content_description=2131165191;
  public static final int com_facebook_nearby=2131165200;
  public static final int com_facebook_picker_done_button_text=2131165198;
  public static final int com_facebook_placepicker_subtitle_catetory_only_format=2131165196;
  public static final int com_facebook_placepicker_subtitle_format=2131165195;
  public static final int com_facebook_placepicker_subtitle_were_here_only_format=2131165197;
  public static final int com_facebook_requesterror_password_changed=2131165206;
  public static final int com_facebook_requesterror_permissions=2131165208;
  public static final int com_facebook_requesterror_reconnect=2131165207;
  public static final int com_facebook_requesterror_relogin=2131165205;
  public static final int com_facebook_requesterror_web_login=2131165204;
  public static final int com_facebook_usersettingsfragment_log_in_button=2131165192;
  public static final int com_facebook_usersettingsfragment_logged_in=2131165193;
  public static final int com_facebook_usersettingsfragment_not_logged_in=2131165194;

  /** The id of the resource **/
  public static final int CreateGameDatabaseDefault;
  /** The id of the resource **/
  public static final int DeleteGameDatabaseDefault;
  /** The id of the resource **/
  public static final int InitializeSettingDataDefault; 
  /** The id of the resource **/
  public static final int app_name;
  /** The id of the resource **/
  public static final int hello = 2131165212;

  static{
  	// A field assigned in a static block is not a compile-time constant, so readers fetch it at
  	// run time; each blank final must be assigned exactly once or the class won't compile.
  	CreateGameDatabaseDefault = 2131165209;
  }
  
  static{
  	DeleteGameDatabaseDefault = 2131165211;
  }
  
  static{
  	InitializeSettingDataDefault = 2131165210;
  }
  
  static{
  	// Reading any of these four fields triggers class initialization, which runs the static blocks
  	// in source order.
  	app_name = 2131165213;
  }
  
  
}
