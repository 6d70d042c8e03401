package com.zenroro.unblock;

/**
 * Target of the rewarded video: called once the ad has been watched.
 */
public interface VideoAction {
	void showHint();
}
