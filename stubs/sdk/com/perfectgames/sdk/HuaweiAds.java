package com.perfectgames.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad and sign-in SDK, which no registry serves: only the members the game calls.
 * It shows no ads, opens no pages and reaches no network or account; each call prints one line
 * "[sdk] ..." saying what the real SDK would have done.
 */
public class HuaweiAds {
	public static String TARGET_ACTIVITY;
	Activity activity;
	Runnable videoCallback;
	boolean signedIn, signing;

	public HuaweiAds(Context context, String[] appKeys) {
		log("created with " + appKeys.length + " app keys");
	}

	public void setSplashType(int type) {
		log("splash type " + type);
	}

	public void setCompanyInfo(String info) {
		log("company info " + info.replace('\n', ' '));
	}

	public void init(Activity activity, RelativeLayout adLayout) {
		this.activity = activity;
		log("init " + activity.getClass().getName());
	}

	/** Not signed in until the sign-in, started by the first call, has run; it always succeeds. */
	public boolean checkSign() {
		if (!signedIn && !signing) {
			signing = true;
			log("sign in started");
			new Handler(Looper.getMainLooper()).post(() -> {
				signedIn = true;
				log("signed in");
			});
		}
		log("checkSign " + signedIn);
		return signedIn;
	}

	public void onEvent(String event, String value) {
		log("event " + event + " " + value);
	}

	public boolean showInterAd() {
		log("interstitial shown");
		return true;
	}

	public void setVideoCallback(Runnable callback) {
		videoCallback = callback;
	}

	/** The video is watched at once; the reward callback runs on the UI thread. */
	public void showRewardAd() {
		log("reward video watched");
		if (videoCallback != null) activity.runOnUiThread(videoCallback);
	}

	public boolean isBannerOpen() {
		return true;
	}

	public void initAd() {
		log("initAd");
	}

	public void showPrivacy(int type) {
		log(type == 0 ? "open user agreement" : "open privacy policy");
	}

	public void showFeedback() {
		log("open feedback");
	}

	public void esc() {
		log("quit? yes");
		activity.finish();
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	static void log(String line) {
		System.out.println("[sdk] " + line);
	}
}
