/*
 * Plays block level 0 by its stored hint: after the tip button's rewarded video, each step of
 * HINT_DATA0[0] is checked against the hint image and then slid, and the hint must be gone once
 * the red block is free.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlockHintTest extends PhoneTest {
	@Test
	public void hintShowsEachStepUntilTheRedBlockIsFree() {
		GameScreen game = openBlockLevel(0);
		tap("btn_tip");
		assertTrue(news().contains("[sdk] reward video watched"));
		phone.run(0.5f);
		tap("btn_ok");
		String[] steps = Settings.HINT_DATA0[0].split("#");
		for (String step : steps) {
			String[] k = step.split(",");
			assertTrue(game.hintImage.isVisible());
			// A step is "cell,x,y", and the hint image's x must be the step's x times 77, so x 3
			// puts it at 231.
			assertEquals(Integer.parseInt(k[1]) * 77, game.hintImage.getX(), 0);
			slide(game, Integer.parseInt(k[0]), Integer.parseInt(k[1]), Integer.parseInt(k[2]));
		}
		assertFalse(game.hintImage.isVisible());
		assertFalse(game.startShowHint);
		leaveThroughTheGate(game);
		assertTrue(actors().contains("result_bg"));
	}
}
