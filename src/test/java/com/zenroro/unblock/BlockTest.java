/*
 * Plays block level 0 of stage 0 by hand. A slide past the edge or into another block is stopped,
 * the stored hint then wins the level, and the win is saved and logged, earns three stars and
 * unlocks level 1.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlockTest extends PhoneTest {
	@Test
	public void levelIsWonByLegalSlidesAndOpensTheNext() {
		GameScreen game = openBlockLevel(0);
		phone.back();
		// Each locked level adds one "lock at" line to actors(): 179 are locked before the win and
		// 178 after it.
		assertEquals(179, actors().split("\nlock at").length - 1);
		phone.tap(90, 612);
		game = (GameScreen) phone.screen();
		assertEquals(0, game.level);
		Elements.Block red = game.blocks.get(red(game));
		int start = red.x;
		slide(game, red(game), -1, 2);
		assertEquals("no slide off the board", 0, red.x);
		slide(game, red(game), 4, 2);
		assertTrue("the slide stops at the next block", red.x < 4);
		assertEquals(0, game.getMoveRangeR(game.cells.get(red(game))));
		slide(game, red(game), start, 2);
		// The final count must be the moves already spent on the three test slides plus BEST0[0].
		int moves = game.move + Settings.BEST0[0];
		playSteps(game, Settings.HINT_DATA0[0]);
		leaveThroughTheGate(game);
		assertEquals(moves, game.move);
		assertTrue(news().contains("[sdk] event pass_level block_0_0\n[sdk] interstitial shown"));
		assertEquals(moves, Settings.prefs.getInteger("block_0_0", -1));
		assertEquals(1, Settings.prefs.getInteger("block_current_0", 0));
		assertEquals(3, actors().split("dialog_star").length - 1);
		tap("btn_menu");
		assertEquals(178, actors().split("\nlock at").length - 1);
		assertEquals(3, actors().split("level_star").length - 1);
		// A drag that starts on a level is taken as a swipe, so the screen stays LevelScreen; a
		// plain tap at the same point then opens level 1.
		phone.drag(240, 612, 190, 612);
		assertTrue("a swipe that starts on a level opens none", phone.screen() instanceof LevelScreen);
		phone.tap(240, 612);
		assertEquals(1, ((GameScreen) phone.screen()).level);
	}
}
