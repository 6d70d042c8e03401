/*
 * Taps the menu mode button at y 540 twice: the first tap reports a failed sign-in check and stays
 * on the menu, the second opens mode 0.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignInTest extends PhoneTest {
	@Test
	public void modesOpenOnlyOnceSignedIn() {
		phone.tap(240, 540);
		assertTrue(news().contains("[sdk] checkSign false"));
		assertTrue(phone.screen() instanceof MenuScreen);
		phone.tap(240, 540);
		assertEquals(0, ((ModeScreen) phone.screen()).mode);
	}
}
