/*
 * Seeding MathUtils.random with 23 starts the board as N3Q[1]. After one move, the tip and the
 * video show the hint, and following the arrows must reach 1 to 8 with the blank last.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import org.junit.Test;

import java.util.Arrays;

/** Job 6: the 3x3 hint: tip, rewarded video, then the arrows of the stored answer lead the board to 1..8,0. */
public class NPuzzleHintTest extends PhoneTest {
	@Test
	public void tipPlaysTheVideoThenArrowsLeadTheStoredLayoutToTheGoal() {
		openMode(540);
		MathUtils.random.setSeed(23);
		phone.tap(240, 648);
		NPuzzleScreen s = (NPuzzleScreen) phone.screen();
		phone.run(2.2f);
		int[] start = new int[9];
		// maptrix is read row by row, so i 5 is row 1, column 2.
		for (int i = 0; i < 9; i++) start[i] = s.maptrix[i / 3][i % 3];
		int q = 0;
		while (!Arrays.equals(Settings.N3Q[q], start)) q++;
		assertEquals(1, q);
		phone.tap(237, 242);
		assertEquals(1, s.moves);
		news();
		phone.tap(251, 767);
		String news = news();
		assertTrue(news, news.contains("[sdk] reward video watched"));
		assertTrue(news, news.contains("[toast] 恭喜,您获得了奖励!"));
		assertTrue(actors().contains("word_hint"));
		phone.tap(240, 351);
		assertArrayEquals(Settings.N3A[q].toCharArray(), s.hintStr);
		// Taking the hint loads N3A[q] into hintStr and puts the board back to its starting
		// layout, though moves stays at 1.
		for (int i = 0; i < 9; i++) assertEquals(start[i], s.maptrix[i / 3][i % 3]);
		// This tap must leave moves at 1.
		phone.tap(395, 400);
		assertEquals(1, s.moves);
		int taps = 0;
		// Each pass taps the tile under the arrow's centre. Taps are capped one past the answer's
		// length, so an arrow that stays visible ends the loop and fails the count check.
		for (; s.hintImage.isVisible() && taps <= s.hintStr.length; taps++) {
			float ax = s.hintImage.getX(Align.center), ay = s.hintImage.getY(Align.center);
			for (Tile t : s.tileArray) {
				if (t.getX() <= ax && ax <= t.getX() + 158 && t.getY() <= ay && ay <= t.getY() + 158) {
					// The tap point is the tile's x plus 79, half its 158 size, and its y plus
					// 237.
					phone.tap(t.getX() + 79, t.getY() + 237);
					break;
				}
			}
		}
		assertEquals(s.hintStr.length, taps);
		assertArrayEquals(new int[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 0}}, s.maptrix);
		assertTrue(s.btn_tip.isVisible());
	}
}
