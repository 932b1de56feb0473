// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: it keeps what it is given and shows nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	private boolean mDisableSSO;
	private String mTitle;
	private String mTitleUrl;
	private String mText;
	private String mImageUrl;
	private String mUrl;
	private String mComment;
	private String mSite;
	private String mSiteUrl;
	/** The last one shown, so that a test can read what it was given. */
	private static OnekeyShare sShown;

	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setComment(String comment) {
		mComment = comment;
	}

	public void setSite(String site) {
		mSite = site;
	}

	public void setSiteUrl(String siteUrl) {
		mSiteUrl = siteUrl;
	}

	public void show(Context context) {
		sShown = this;
	}
}
