/*
 * Skips level 0 of stage 1 through the rewarded video. This must show the result without stars,
 * log no pass_level, advance block_current_1 and leave block_1_0 unset.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlockSkipTest extends PhoneTest {
	@Test
	public void skipAfterTheVideoFinishesWithNoStarsAndOpensTheNextLevel() {
		GameScreen game = openBlockLevel(1);
		assertEquals(1, game.difficulty);
		tap("btn_skip");
		tap("btn_watch");
		String news = news();
		assertTrue(news, news.contains("[sdk] event video block skip1\n[sdk] reward video watched"));
		assertFalse(news.contains("pass_level"));
		phone.run(0.5f);
		String actors = actors();
		assertTrue(actors.contains("result_bg"));
		assertFalse(actors.contains("dialog_star"));
		assertEquals(1, Settings.prefs.getInteger("block_current_1", 0));
		assertEquals(-1, Settings.prefs.getInteger("block_1_0", -1));
		tap("btn_menu");
		assertTrue(actors().contains("\"0:540\""));
		phone.tap(90, 612);
		game = (GameScreen) phone.screen();
		playSteps(game, Settings.HINT_DATA1[0]);
		leaveThroughTheGate(game);
		// Replaying HINT_DATA1[0] stores a move count equal to BEST1[0], after which the menu text
		// shows "3:540" in place of "0:540".
		assertEquals(Settings.BEST1[0], Settings.prefs.getInteger("block_1_0", -1));
		tap("btn_menu");
		assertTrue("stars by the difficulty's own best moves", actors().contains("\"3:540\""));
	}
}
