package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class LevelData {
	static Array<String> data5;

	/**
	 * data5.txt holds one line per picture index (Spot5Screen reads 2..501): comma-separated
	 * "name_x-y" spots, x and y the top-left of the piece in 1602-wide picture pixels.
	 */
	public static void init() {
		data5 = new Array<String>(Gdx.files.internal("data5.txt").readString().split("\n"));
	}

	public static Array<String> getData5() {
		return data5;
	}
}
