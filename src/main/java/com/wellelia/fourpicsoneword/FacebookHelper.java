/*
 * Builds the Facebook actions the game offers: a friend invite with FacebookInviteListener and
 * FacebookInviteCancelListener as callbacks, a page open, and a feed share of the current level.
 * shareWord reads GameController.currentLevel, turns its answer length and letters into caption
 * text, and hands a parameter Bundle to FacebookManager.shareFeed with FacebookShareListener and
 * FacebookDoneListener attached.
 */
package com.wellelia.fourpicsoneword;

import android.os.Bundle;

import app.facebook.FacebookManager;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.wellelia.pixelengine.util.RandomUtils;
import com.facebook.widget.WebDialog;

public class FacebookHelper {
	/**
	 * Preference key that FacebookInviteListener sets to true after a completed invite.
	 */
	public static String invitedFlagKey = "isInvitedOnFB";

	public static void inviteFriends() {
		FacebookManager.inviteFriends(
					"Try out this new word game. It's fun and it's free.", 
					null,
					new FacebookInviteListener(),
					new FacebookInviteCancelListener());
	}
	
	public static void likePage(){
		FacebookManager.openPage("YOUR_FACEBOOK_PAGE_ID");
	}
	
	public static void shareWord(){
		try{
		// Everything below sits in a try block, so a null level, a short picture list or a failed
		// share call is logged and the share dropped.
		int wordLength = GameController.currentLevel.answer.length();
		char[] letters = GameController.currentLevel.letters;
	    String blankSpaces = "";
	    
		// Adds one "_ " per answer letter, so an answer of length 3 gives "_ _ _ " and a caption
		// of "_ _ _ (3 letters)".
		for (int i=0;i<wordLength;i++){
    		blankSpaces += "_ ";
    	}
		
		String shareCaption = blankSpaces+"("+wordLength+" letters)";
		String jumbledLetters = "";

		// Letters {'A','B','C'} give "A B C ", with the trailing space kept.
		for (char letter : letters){
    		jumbledLetters +=letter+" ";
    	}
		
		
    	int roll = RandomUtils.randomInRange(0,4);
    	String imageFile = GameController.currentLevel.pictures.get(roll);
		
		Bundle params = new Bundle();
		params.putString("name", "Can you guess the word?");
		params.putString("caption", shareCaption);
		
		params.putString("description",
				"Possible letters: "+jumbledLetters+"<center></center>Join the fun for FREE on Android!");
					  
		params.putString("picture", "http://www.game-studio.example/4Pics1Word/preview/" +imageFile+".jpg");
		
		 if (PixelEngineSettings.platform.equals(Platform.amazon)){
	    		params.putString("link","http://www.amazon.com/gp/mas/dl/android?p=com.wellelia.fourpicsoneword");
	    	}else{
	    		// substring(3) drops the first three characters of the picture name, so this link
	    		// and the picture URL above use different forms of the same name.
	    		params.putString("link","http://www.game-studio.example/4Pics1Word/go/"+imageFile.substring(3));
	    	}
		
		Callback complete = new FacebookShareListener();
		Callback afterCompleted = new FacebookDoneListener();
		
		// The doubled backslashes put literal backslash-n and backslash-quote sequences into the
		// text rather than newlines or quotes.
		WebDialog.message = "What\\'s this word?\\n\\n"+shareCaption+"\\n\\nPossible letters: "+jumbledLetters;
		
		FacebookManager.shareFeed(params, complete, null, afterCompleted);
		}catch(Exception e){
			Logger.error(PixelEngineSettings.logTag, "Share failed: " + e);
		}
	}
}
