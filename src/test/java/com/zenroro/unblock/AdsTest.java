/*
 * Checks that the second child of the content view's first child is hidden on the menu, shown
 * after openMode(410) and hidden again after back, and that three taps followed by a second of
 * play log a fail_level_diff 2 event followed by an interstitial.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class AdsTest extends PhoneTest {
	@Test
	public void bannerFollowsTheScreensAndAFailShowsAnInterstitial() {
		ViewGroup content = phone.activity.findViewById(android.R.id.content);
		View adLayer = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, adLayer.getVisibility());
		openMode(410);
		assertEquals(View.VISIBLE, adLayer.getVisibility());
		phone.back();
		assertEquals(View.GONE, adLayer.getVisibility());
		phone.run(2.2f);
		openMode(280);
		// This call drains the log, so the later news() holds only what the three taps produced.
		news();
		for (int i = 0; i < 3; i++) phone.tap(352, 1100);
		phone.run(1);
		String news = news();
		assertTrue(news, news.contains("[sdk] event fail_level_diff 2\n[sdk] interstitial shown"));
	}
}
