/*
 * Builds a scene2d stage on a stretch viewport that passes key presses and scroll events to
 * optional callbacks and can limit touch input to one actor. setFocus turns off touch on every
 * top-level actor and turns it back on for the chosen one; removeFocus turns it on for all of them
 * again.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zenroro.unblock.Settings;

public class MyStage extends Stage {
    public MyStage() {
        // Default world size comes from Settings. The stretch viewport scales it to the screen
        // without keeping the aspect ratio.
        super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT));
    }

    public MyStage(int w, int h) {
        super(new StretchViewport(w, h));
    }

    public MyStage(Batch batch) {
        super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT), batch);
    }

    private MyKeyAction myKeyAction;
    public void setMyKeyAction(MyKeyAction myKeyAction) {
        this.myKeyAction = myKeyAction;
    }

    private ScrollAction scrollAction;
    public void setScrolled(ScrollAction scrollAction) {
        this.scrollAction = scrollAction;
    }

    @Override
    public boolean keyDown (int keycode) {
        // Normal stage dispatch runs first. The callback then runs whether or not an actor handled
        // the key, and it does not change the return value.
        boolean handled = super.keyDown(keycode);
        if (myKeyAction != null) myKeyAction.keyDownAction(keycode);
        return handled;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The callback runs before the stage dispatches the scroll, and the stage's result is
        // returned.
        if (scrollAction != null) scrollAction.onScroll(amountX, amountY);
        return super.scrolled(amountX, amountY);
    }

    public void addActor(Actor ...actors) {
        for (int i=0; i<actors.length; ++i) {
            // Resolves to Stage.addActor(Actor), because Java prefers a non-varargs overload, so
            // this does not recurse.
            addActor(actors[i]);

        }

    }

    public void setFocus(Actor actor) {
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.disabled);
        }

        if (actor != null) {
            actor.setTouchable(Touchable.enabled);
            // Re-adding moves the actor to the end of the root's children, so it draws on top and
            // receives hits first.
            addActor(actor);
        }
    }

    public void removeFocus() {
        // Turns on touch for every top-level actor, including any that were already disabled
        // before setFocus.
        for (Actor a : getActors()) {
            a.setTouchable(Touchable.enabled);
        }
    }

    public interface MyKeyAction {
        public void keyDownAction(int code);
    }

    public interface ScrollAction {
        public void onScroll(float x, float y);
    }


}
