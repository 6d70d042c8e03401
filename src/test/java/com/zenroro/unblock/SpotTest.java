/*
 * Opens the spot-the-difference mode and finds all five differences: three by taps, one by a hint
 * and one by a hint after a reward video. Then it checks the pass dialog, the saved level and that
 * the next button opens level 3.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: the five differences found by taps and hints (the second through a video) finish the level. */
public class SpotTest extends PhoneTest {
	@Test
	public void fiveDifferencesFinishTheLevelAndOpenTheNext() {
		openMode(280);
		Spot5Screen spot = (Spot5Screen) phone.screen();
		phone.tap(112, 1100);
		// The split pieces number one more than the stars, so 3 means two star actors for this one
		// find.
		assertEquals(3, actors().split("\nstar at").length);
		phone.tap(592, 552);
		phone.tap(352, 940);
		assertEquals(3, spot.progressGroup.progress);
		// Drops earlier news so the checks below see only what the hint sends.
		news();
		phone.tap(150, 1254);
		assertEquals(4, spot.progressGroup.progress);
		assertTrue(actors().contains("prop0"));
		assertTrue(news().contains("[sdk] event use_hint_diff 2"));
		// This second hint tap plays the video and finds nothing; the tap after it finds the fifth
		// difference.
		phone.tap(150, 1254);
		assertEquals(4, spot.progressGroup.progress);
		assertTrue(news().contains("[sdk] reward video watched"));
		assertTrue(actors().contains("prop1"));
		phone.tap(150, 1254);
		assertEquals(1, spot.matched[4]);
		phone.tap(150, 1254);
		phone.run(1);
		String news = news();
		assertFalse("no hint or video once all are found", news.contains("video"));
		String actors = actors();
		assertTrue(actors.contains("word_pass"));
		// Four pieces means three dialog stars.
		assertEquals(4, actors.split("dialog_star").length);
		assertEquals(1, Settings.getCurrentDiffLevel());
		assertTrue(news.contains("[sdk] event pass_level_diff 2"));
		phone.tap(440, 608);
		assertEquals(3, ((Spot5Screen) phone.screen()).real_level);
	}
}
