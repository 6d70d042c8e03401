package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenroro.unblock.Assets;

/**
 * A button made of a background image and whatever is added on top of it. It takes the image's
 * size, and a click anywhere on it plays the button sound and calls the listener.
 */
public class ButtonGroup extends Group {
    public interface BClickListener {
        public void onClicked(ButtonGroup button);
    }

    public ButtonGroup(TImage image, final BClickListener listener) {
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyUtils.playSound(Assets.sound_btnDown);
                listener.onClicked(ButtonGroup.this);
            }
        });
    }
}
