/*
 * Builds a progress bar on a blank 130x130 texture, adds it to the current stage, starts it, lets
 * frames run and counts the listener's two callbacks.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.game.theflash.CircleProgressBar;

import org.junit.Test;

/** CircleProgressBar on a screen's stage: its listener hears the start and the finish once each. */
public class ProgressBarTest extends PhoneTest {
	@Test
	public void listenerHearsStartAndFinish() {
		CircleProgressBar bar = new CircleProgressBar(new Texture(new Pixmap(130, 130, Pixmap.Format.RGBA8888)), 0.25f);
		// A two-slot array gives the anonymous listener counters it can change.
		int[] heard = new int[2];
		bar.setProgressBarListener(new CircleProgressBar.ProgressBarListener() {
			@Override
			public void onStart() {
				heard[0]++;
			}

			@Override
			public void onFinish() {
				heard[1]++;
			}
		});
		phone.stage().addActor(bar);
		bar.startProgress();
		phone.run(1.5f);
		assertEquals(1, heard[0]);
		// Counts of exactly one show that neither callback repeats during the 1.5 s of frames.
		assertEquals(1, heard[1]);
		bar.dispose();
	}
}
