/*
 * Runs the libGDX game inside an Android activity and answers the game's platform requests through
 * the ads SDK object that MyApplication creates. onCreate stacks the game view under a full-screen
 * overlay layout that it hands to sdk.init, and showBanner and hideBanner toggle that overlay
 * through mHandler. Lifecycle callbacks and activity results go to the SDK after the framework's
 * own handling. Level outcomes are logged as SDK events and may trigger an interstitial, and a
 * rewarded video gives its reward to the VideoAction last passed to playVideoAd.
 */
package com.garronex.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.zenroro.unblock.MyGame;
import com.zenroro.unblock.VideoAction;
import com.zenroro.unblock.Settings;
import com.perfectgames.sdk.HuaweiAds;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
	RelativeLayout layout;
	HuaweiAds sdk;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout g = new RelativeLayout(this);
		setContentView(g);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.hideStatusBar = true;
		// Added first so the overlay added next sits above the game view in the same
		// RelativeLayout.
		g.addView(initializeForView(new MyGame(this), config));
		layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		g.addView(layout, l);

		// Reads the instance set in MyApplication.onCreate; the application's onCreate runs before
		// any activity is created, so sdk is set here when MyApplication is the running
		// application.
		sdk = MyApplication.application.sdk;

		sdk.init(this, layout);
	}

	@Override
	public boolean isSignIn() {
		return sdk.checkSign();
	}

	/**
	 * Leaderboard, achievement, purchase, share and comment hooks have empty bodies, so those
	 * calls from the game do nothing here.
	 */
	@Override
	public void submitScore(int score, String leaderboard) {

	}

	@Override
	public void showLeadBoard(int leaderboard) {

	}

	@Override
	public void unlock(String achievement) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	public void purchase(String id, Actor addtion) {

	}
	
	/**
	 * The capability queries below return constants, so the game takes the same branch on every
	 * device.
	 */
	@Override
	public boolean isChildMode() {
		return false;
	}

	@Override
	public void setChildMode(boolean open) {

	}

	@Override
	public boolean isChinese() {
		return true;
	}
	
	@Override
	public boolean isHuawei() {
		return true;
	}

	@Override
	public boolean showMode() {
		return true;
	}

	public final int COUNT_2 = 1;
	public final int COUNT_3 = 0;
	final int RATE = 0;
	final int SHOW_AD = 1;
	final int  HIDE_AD = 2;
	final int  SHARE = 3;

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the activity, and callers on other threads can change the overlay's visibility through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_AD:
					layout.setVisibility(View.VISIBLE);
					break;
				case HIDE_AD:
					layout.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	public void rate() {
		mHandler.sendEmptyMessage(RATE);
	}

	@Override
	public void share() {

	}

	/**
	 * Static, so the counts last for the process and survive activity recreation.
	 */
	static int pause_count = 0, pass_count = 0, fail_count = 0;

	/**
	 * With COUNT_3 at 0 the threshold check holds for any non-negative count, so each pass or fail
	 * event tries an interstitial, and a counter goes back to 0 only when showFullAd reports
	 * success. Prefixing "" turns a null msg into the text null.
	 */
	@Override
	public void gamePause(int type, String msg) {
		switch (type) {
			case Settings.GAME_PAUSE:
				sdk.onEvent("pause",""+msg);
				break;
			case Settings.GAME_PASS:
				sdk.onEvent("pass_level",""+msg);
				if(pass_count >= COUNT_3) {
					if(showFullAd()) {
						pass_count = 0;
					}
				}
				else
					pass_count++;
				break;
			case Settings.GAME_PASS_DIFF:
				sdk.onEvent("pass_level_diff",""+msg);
				if(pass_count >= COUNT_3) {
					if(showFullAd()) {
						pass_count = 0;
					}
				}
				else
					pass_count++;
				break;
			case Settings.GAME_FAIL:
				sdk.onEvent("fail_level",""+msg);
				if(fail_count >= COUNT_3) {
					if(showFullAd()) {
						fail_count = 0;
					}
				}
				else
					fail_count++;
				break;
			case Settings.GAME_FAIL_DIFF:
				sdk.onEvent("fail_level_diff",""+msg);
				if(fail_count >= COUNT_3) {
					if(showFullAd()) {
						fail_count = 0;
					}
				}
				else
					fail_count++;
				break;
			case Settings.GAME_HINT_DIFF:
				sdk.onEvent("use_hint_diff",""+msg);
				break;
		}
	}

	private boolean showFullAd() {
		return sdk.showInterAd();
	}

	@Override
	public void commentNow() {

	}

	@Override
	public void commentLater() {

	}

	@Override
	public String getCommentKey() {
		return "";
	}

	@Override
	public boolean isCommentOpen() {
		return false;
	}

	@Override
	public void esc() {
		sdk.esc();
	}

	/**
	 * A negative type opens feedback, type 2 only shows a toast, and any other value, such as 0 or
	 * 1, goes to sdk.showPrivacy.
	 */
	@Override
	public void showPrivacy(int type) {
		if(type < 0) {
			sdk.showFeedback();
		}
		else if(type == 2)
			showMsg("账号注销成功，请退出游戏!");
		else
			sdk.showPrivacy(type);
	}

	@Override
	public void setSysClipboardText(String text) {

	}

	@Override
	public boolean isAdOpen() {
		return true;
	}

	@Override
	public boolean isShopVideoAvaiable() {
		return false;
	}

	@Override
	public void initAd() {
		sdk.initAd();
		// The reward goes to mGameScreen, the VideoAction stored by the latest playVideoAd call.
		sdk.setVideoCallback(() -> {
			showMsg("恭喜,您获得了奖励!");
			mGameScreen.showHint();
		});
	}

	private void showMsg(String msg) {
		// Posted to the UI thread because a Toast needs a looper thread, so callers on any thread
		// can use this.
		runOnUiThread(() -> {
			Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
		});
	}

	@Override
	public boolean isVideoAvaiable() {
		return true;
	}

	@Override
	public void playVideoAd(VideoAction game, String e) {
		mGameScreen = game;
		sdk.onEvent("video",e);
		sdk.showRewardAd();
	}

	@Override
	public void showBanner() {
		// The overlay is shown only when the SDK reports banners enabled, while hideBanner hides
		// it in every case.
		if(sdk.isBannerOpen())
			mHandler.sendEmptyMessage(SHOW_AD);
	}

	@Override
	public void hideBanner() {
		mHandler.sendEmptyMessage(HIDE_AD);
	}

	@Override
	public void wechatShare() {

	}

	VideoAction mGameScreen;

	@Override
	public void gameTime(String stage, int time) {
		sdk.onEvent(stage,""+time);
	}

	/**
	 * The body is empty, so the default back handling, which finishes the activity, does not run.
	 */
	@Override
	public void onBackPressed() {
	}
}
