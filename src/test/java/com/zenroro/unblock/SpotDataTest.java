/*
 * Reads each level's piece list from LevelData and parses the first five pieces' positions. It
 * opens each piece's small PNG for its size, then checks that the scaled box lies inside the
 * picture.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;

/** The data rule behind job 10: each picture 2..501 has five pieces lying inside its 1602-wide picture. */
public class SpotDataTest extends PhoneTest {
	@Test
	public void everyLevelHasFivePiecesInsideItsPicture() throws IOException {
		// Small images are scaled by 1602 / 675, about 2.37, and the picture's height is 510 times
		// that, about 1210.
		float scale = 1602f / 675, height = 510 * scale;
		for (int level = 2; level <= 501; level++) {
			String[] pieces = LevelData.getData5().get(level).split(",");
			assertTrue(level + " has " + pieces.length, pieces.length >= 5);
			for (int i = 0; i < 5; i++) {
				String piece = pieces[i];
				// A piece reads name_x-y, split at its last '_' and last '-': abc_12-34 gives x
				// 12, y 34 and, for level 2, the file 0002_abc.png.
				int mark = piece.lastIndexOf('_'), dash = piece.lastIndexOf('-');
				int x = Integer.parseInt(piece.substring(mark + 1, dash)), y = Integer.parseInt(piece.substring(dash + 1));
				String png = String.format("new_levels/small/%04d_%s.png", level, piece.substring(0, mark));
				try (DataInputStream in = new DataInputStream(Gdx.files.internal(png).read())) {
					// A PNG's 8-byte signature plus the IHDR chunk's length and type take 16
					// bytes; width and height follow as big-endian ints, which readInt reads.
					in.skipBytes(16);
					float w = in.readInt() * scale, h = in.readInt() * scale;
					assertTrue(level + " " + piece, x >= 0 && y >= 0 && x + w <= 1602 && y + h <= height);
				}
			}
		}
	}
}
