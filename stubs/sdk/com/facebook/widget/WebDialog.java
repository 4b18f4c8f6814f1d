package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3.x web dialog (sign-in service). It shows the action and its
 * parameters as text; there is no Facebook page to load, so it completes only through complete(),
 * the call a test makes for the user's answer, or is cancelled (back key), which reports an error.
 */
public class WebDialog extends Dialog {
	/** Set when an invite carries suggested friends; shown in the title. */
	public static boolean isInvite;
	/** The text a feed dialog proposes for the post. */
	public static String message;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, String action, Bundle params) {
		super(context);
		setTitle(isInvite && "apprequests".equals(action) ? "Invite friends" : action);
		TextView text = new TextView(context);
		text.setText(("feed".equals(action) && message != null ? message + "\n" : "") + params);
		setContentView(text);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// The SDK reports a cancel as FacebookOperationCanceledException, a subclass.
				complete(null, new FacebookException("User canceled the dialog"));
			}
		});
	}

	/**
	 * Ends the dialog with the user's answer: the result values, or an error.
	 */
	public void complete(Bundle values, FacebookException error) {
		if (completed) return;
		completed = true;
		dismiss();
		if (listener != null) listener.onComplete(values, error);
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * Session is ignored here; the SDK's builder throws if it is not open.
		 */
		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			WebDialog dialog = new WebDialog(context, action, params);
			dialog.listener = listener;
			return dialog;
		}
	}
}
