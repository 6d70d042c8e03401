package com.zenroro.unblock;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import phone.Phone;

/**
 * The game started from MainActivity on the phone stand-in, the menu in place. The game keeps its
 * state in statics, so each test class runs in a JVM of its own and boots the phone once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	Phone phone;

	@Before
	public void start() {
		phone = new Phone();
		phone.run(2.2f);
		phone.news();
	}

	/** Taps a menu mode button until the SDK's sign-in lets it through. */
	void openMode(float y) {
		phone.tap(240, y);
		phone.tap(240, y);
	}

	/** From the menu to level 1 of a block difficulty. */
	GameScreen openBlockLevel(int difficulty) {
		openMode(410);
		phone.tap(240, 648 - 110 * difficulty);
		phone.tap(90, 612);
		phone.run(0.3f);
		return (GameScreen) phone.screen();
	}

	/** Drags block k of a GameScreen, by its top-left cell, to the top-left cell (x, y). */
	void slide(GameScreen game, int k, int x, int y) {
		Elements.Block block = game.blocks.get(k);
		float fromX = 9 + block.x * 77 + 38, fromY = 170 + (6 - block.y) * 77 - 38;
		phone.drag(fromX, fromY, fromX + (x - block.x) * 77, fromY - (y - block.y) * 77);
	}

	/** Plays hint steps "k,x,y#..." as slides. */
	void playSteps(GameScreen game, String steps) {
		for (String step : steps.split("#")) {
			String[] k = step.split(",");
			slide(game, Integer.parseInt(k[0]), Integer.parseInt(k[1]), Integer.parseInt(k[2]));
		}
	}

	/** Drags the red block out through the gate and lets the finish dialog open. */
	void leaveThroughTheGate(GameScreen game) {
		slide(game, red(game), 4, 2);
		phone.run(1.5f);
	}

	static int red(GameScreen game) {
		int k = 0;
		while (!game.cells.get(k).isRed()) k++;
		return k;
	}

	/** Taps the middle of the last visible actor showing that atlas region. */
	void tap(String region) {
		String found = null;
		for (String actor : phone.actors()) {
			if (actor.startsWith(region + " at ")) found = actor;
		}
		String[] n = found.split("[ ,x]+");
		phone.tap(Float.parseFloat(n[2]) + Float.parseFloat(n[5]) / 2, Float.parseFloat(n[3]) + Float.parseFloat(n[6]) / 2);
	}

	String actors() {
		return String.join("\n", phone.actors());
	}

	String news() {
		List<String> news = phone.news();
		return String.join("\n", news);
	}
}
