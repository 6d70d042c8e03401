package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * A ScrollPane with the default empty style (no scroll bars drawn); widget may be null and set
 * later with setWidget.
 */
public class MyScrollPane extends ScrollPane {
    private float scrollSpeedRate = 1;

    public MyScrollPane(Actor widget) {
        super(widget);
    }

    /**
     * Scales how far one mouse-wheel step scrolls; 1 keeps ScrollPane's own step.
     */
    public void setScrollSpeedRate(float rate) {
        scrollSpeedRate = rate;
    }

    /**
     * A touch held longer than this many seconds, from down to up, ends without a fling, so a slow
     * drag stops where it is let go.
     */
    public void setFlingStopTime(float seconds) {
        // ScrollPane's flick listener is the only ActorGestureListener among its own listeners.
        for (EventListener listener : getListeners()) {
            if (listener instanceof ActorGestureListener) {
                ((ActorGestureListener) listener).getGestureDetector().setMaxFlingDelay((long) (seconds * 1000000000L));
            }
        }
    }

    @Override
    protected float getMouseWheelX() {
        return super.getMouseWheelX() * scrollSpeedRate;
    }

    @Override
    protected float getMouseWheelY() {
        return super.getMouseWheelY() * scrollSpeedRate;
    }
}
