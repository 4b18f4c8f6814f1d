package com.wellelia.pixelengine;

/**
 * Ids of the library's style resources.
 */
public final class StyleIds {
  /**
   * Fixed style resource ids; each must match the same-named style in the built app.
   */
  public static final int com_facebook_loginview_default_style=2131034114;
  public static final int com_facebook_loginview_silver_style=2131034115;
  
  /** The id of the resource **/
  public static final int PromotionText; 
  
  static{
  	PromotionText = 2131034116;
  }
}
