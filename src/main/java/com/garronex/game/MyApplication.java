/*
 * Creates the shared ads SDK object when the process starts and keeps this instance in a static
 * field so MainActivity can fetch it.
 */
package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.perfectgames.sdk.HuaweiAds;

public class MyApplication extends MultiDexApplication {
   public HuaweiAds sdk;
    String[] appKeys = new String[]{"APP_KEY_1", "APP_KEY_2",
            "APP_KEY_3", "APP_KEY_4"};
    public static MyApplication application;
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        sdk = new HuaweiAds(this,appKeys);
		sdk.setSplashType(2);
        // Names MainActivity by string, so renaming or moving that class means changing this value
        // too.
        HuaweiAds.TARGET_ACTIVITY = "com.garronex.game.MainActivity";
		sdk.setCompanyInfo("著作权人：示例工作室\n" +
                "软著登记号：0000SR0000000");

    }
}
