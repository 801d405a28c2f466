package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's one-key share, which no registry serves: show() hands the title and
 * the text (which holds the page URL) to Android's own share chooser.
 */
public class OnekeyShare {

	private String title;
	private String text;

	/** The chooser shows no notification. */
	public void setNotification(int icon, String title) {
	}

	/** The page URL travels in the text. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Android's plain-text share carries no image. */
	public void setImageUrl(String imageUrl) {
	}

	/** The page URL travels in the text. */
	public void setUrl(String url) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text);
		// The caller hands in the application context, which needs a new task.
		context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
