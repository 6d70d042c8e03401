/*
 * Checks that the booted game sits on the menu with its buttons drawn. Then it boots a second
 * MyGame whose assets finish loading before its first frame, and that frame must show the menu
 * too.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends PhoneTest {
	@Test
	public void loadingEndsOnTheMenuWithItsButtons() {
		assertTrue(phone.screen() instanceof MenuScreen);
		// AssetManager.update() returns true only once loading is finished, so every queued asset
		// is in.
		assertTrue(Assets.assetManager.update());
		String actors = actors();
		for (String region : new String[] {"menu_bg", "title2 at 40,655", "mode0 at 110,490", "mode1 at 110,360",
				"mode2 at 110,230", "btn_comment", "btn_sound0", "btn_user", "btn_privacy", "btn_feed", "btn_del"}) {
			assertTrue(region, actors.contains(region));
		}
		// Cleared so the second game doesn't start out marked as loaded.
		MyGame.hasLoaded = false;
		MyGame game = new MyGame(MyGame.mHandler);
		game.create();
		Assets.assetManager.finishLoading();
		game.render();
		assertTrue("the menu opens when loading ends in the first frame", game.getScreen() instanceof MenuScreen);
	}
}
