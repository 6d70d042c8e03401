/*
 * Opens the spot-the-difference mode, then opens and closes the exit dialog. It makes one correct
 * find and three wrong taps, checking the hearts, that a hint does nothing once the level is lost,
 * the fail dialog and the unchanged level.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10's losing side: the back button's exit dialog, and wrong taps costing hearts until the fail dialog. */
public class SpotFailTest extends PhoneTest {
	@Test
	public void wrongTapsCostHeartsAndThreeFailTheLevel() {
		openMode(280);
		Spot5Screen spot = (Spot5Screen) phone.screen();
		phone.tap(112, 552);
		phone.tap(60, 1252);
		assertTrue(actors().contains("word_exit"));
		assertTrue(news().contains("[sdk] event pause 2"));
		phone.tap(294, 563);
		assertFalse(actors().contains("word_exit"));
		phone.tap(112, 1100);
		assertEquals(1, spot.progressGroup.progress);
		assertFalse(actors().contains("life_empty"));
		phone.tap(352, 1100);
		String actors = actors();
		// Splitting on life_full gives one piece more than the count, so 3 pieces means 2 full
		// hearts.
		assertEquals(3, actors.split("life_full").length);
		assertTrue(actors.contains("life_empty at 660,1225"));
		phone.tap(352, 552);
		phone.tap(352, 1100);
		phone.tap(150, 1254);
		assertEquals("no hint once lost", 1, spot.progressGroup.progress);
		phone.run(1);
		// Four pieces means all three hearts are empty.
		assertEquals(4, actors().split("life_empty").length);
		assertTrue(actors().contains("word_fail"));
		assertTrue(news().contains("[sdk] event fail_level_diff 2"));
		assertEquals(0, Settings.getCurrentDiffLevel());
	}
}
