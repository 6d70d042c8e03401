/*
 * Taps the menu's sound button twice, checking the saved sound_on flag, the music and the button's
 * icon after each tap. Each getBoolean default is the opposite of the expected value, so a missing
 * key fails.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest extends PhoneTest {
	@Test
	public void soundButtonSwitchesSoundAndMusicAndKeepsIt() {
		phone.tap(326, 162);
		assertFalse(Settings.prefs.getBoolean("sound_on", true));
		assertFalse(Assets.music.isPlaying());
		assertTrue(actors().contains("btn_sound1"));
		phone.tap(326, 162);
		assertTrue(Settings.prefs.getBoolean("sound_on", false));
		assertTrue(Assets.music.isPlaying());
		assertTrue(actors().contains("btn_sound0"));
	}
}
