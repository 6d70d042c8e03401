/*
 * Walks back from a level to the mode screen and then to the menu, checking the screen at each
 * step; back on the menu must log the quit answer and finish the activity.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BackKeyTest extends PhoneTest {
	@Test
	public void backLeavesModesAndLevelsAndAsksTheSdkToQuitOnTheMenu() {
		openMode(410);
		phone.tap(240, 662);
		assertTrue(phone.screen() instanceof LevelScreen);
		phone.back();
		assertTrue(phone.screen() instanceof ModeScreen);
		phone.back();
		assertTrue(phone.screen() instanceof MenuScreen);
		news();
		phone.back();
		assertTrue(news().contains("[sdk] quit? yes"));
		assertTrue(phone.activity.isFinishing());
	}
}
