/*
 * Taps five menu points and expects exactly one log line from each: the feedback page is reached
 * from two of them, and the last tap gives a toast.
 */
package com.zenroro.unblock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuPagesTest extends PhoneTest {
	@Test
	public void pageButtonsOpenTheSdkPagesAndDeleteShowsTheToast() {
		phone.tap(46, 837);
		assertEquals("[sdk] open user agreement", news());
		phone.tap(126, 837);
		assertEquals("[sdk] open privacy policy", news());
		phone.tap(206, 837);
		assertEquals("[sdk] open feedback", news());
		phone.tap(154, 162);
		assertEquals("[sdk] open feedback", news());
		phone.tap(286, 837);
		assertEquals("[toast] 账号注销成功，请退出游戏!", news());
	}
}
