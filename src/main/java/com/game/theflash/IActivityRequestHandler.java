/*
 * Declares the calls the shared game code makes into the platform layer: sharing, rating, ads,
 * leaderboards, purchases, sign-in, clipboard, child mode, privacy screens and pause or play-time
 * reports. It also holds shared store constants.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenroro.unblock.VideoAction;

public interface IActivityRequestHandler {
    /**
     * Prefix joined to each item suffix below. The suffix numbers match the values in GOLD_PRICE
     * and DIAMOND_PRICE.
     */
    String PKG_NAME = "xxx.xx.";

    /**
     * Five gold item ids here and five diamond item ids below, in the same order as the five price
     * entries.
     */
    String[] IOS_IAP_ITEMS1 = new String[] { PKG_NAME + "G6"
            , PKG_NAME + "G18"
            , PKG_NAME + "G30"
            , PKG_NAME + "G68"
            , PKG_NAME + "G128" };

    String[] IOS_IAP_ITEMS2 = new String[] { PKG_NAME + "D6"
            , PKG_NAME + "D18"
            , PKG_NAME + "D30"
            , PKG_NAME + "D68"
            , PKG_NAME + "D128" };

    /**
     * Amounts per pack. These two arrays have six entries each, while the price and item-id arrays
     * have five.
     */
    public final static int BUY_GOLDS[] = new int[] {300, 3000, 10000, 18000, 40000, 100000};
    public final static int BUY_DIAMONDS[] = new int[] {1, 10, 35, 60, 125, 300};
    public final static int GOLD_PRICE[] = new int[] {6, 18, 30, 68, 128};
    public final static int DIAMOND_PRICE[] = new int[] {6, 18, 30, 68, 128};

    String getCommentKey();
    void share();
    void wechatShare();
    void commentNow();
    void commentLater();
    void rate();
    boolean showMode();
    void playVideoAd(VideoAction videoAction, String ad);
    void showLeadBoard(int i);
    void submitScore(int i, String lead);
    void purchase(String item, Actor butChoose);
    void unlock(String item);
    void setSysClipboardText(String text);
    boolean isSignIn();
    void showBanner();
    void hideBanner();
    boolean isVideoAvaiable();
    boolean isCommentOpen();
    boolean isAdOpen();
    boolean isChinese();
    boolean isHuawei();
    void initAd();
    boolean isChildMode();
    void setChildMode(boolean child);
    boolean isShopVideoAvaiable();
    void showPrivacy(int type);
    void gameTime(String name, int time);
    void gamePause(int type, String name);
    void esc();
}
