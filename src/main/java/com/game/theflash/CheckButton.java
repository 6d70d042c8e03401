package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A two-state image: it starts checked, showing on. A click flips the state, swaps the picture and
 * fires a ChangeEvent; setChecked changes the state without firing.
 */
public class CheckButton extends Image {
    private Drawable on;
    private Drawable off;
    private boolean checked = true;

    public CheckButton(AtlasRegion on, AtlasRegion off) {
        super(on);
        this.on = getDrawable();
        this.off = new TextureRegionDrawable(off);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
                fire(new ChangeListener.ChangeEvent());
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setDrawable(checked ? on : off);
    }

    public boolean isChecked() {
        return checked;
    }
}
