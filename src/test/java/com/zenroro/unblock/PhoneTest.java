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

	String actors() {
		return String.join("\n", phone.actors());
	}

	String news() {
		List<String> news = phone.news();
		return String.join("\n", news);
	}
}
