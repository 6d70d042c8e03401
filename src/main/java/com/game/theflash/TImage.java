package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenroro.unblock.Assets;
import com.zenroro.unblock.Settings;

/**
 * An Image whose setters return the image, so a screen can build, place and add it in one chain.
 */
public class TImage extends Image {
    public interface TClickListener {
        public void onClicked(TImage image);
    }

    public TImage(Texture texture) {
        super(texture);
    }

    public TImage(TextureRegion region) {
        super(region);
    }

    public TImage(NinePatch patch) {
        super(patch);
    }

    /**
     * A screen-sized image of one colour, read from Settings.WIDTH and HEIGHT when it is made.
     * Each call makes a new 1x1 texture.
     */
    public static TImage makeColorImage(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        TImage image = new TImage(new Texture(pixmap));
        pixmap.dispose();
        image.setSize(Settings.WIDTH, Settings.HEIGHT);
        return image;
    }

    public TImage add(Stage stage) {
        stage.addActor(this);
        return this;
    }

    public TImage add(Group group) {
        group.addActor(this);
        return this;
    }

    public TImage pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    public TImage pos(float x, float y, int align) {
        setPosition(x, y, align);
        return this;
    }

    /**
     * A click (touch down and up inside the image) plays the button sound, then calls the listener.
     */
    public TImage isButton(final TClickListener listener) {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                MyUtils.playSound(Assets.sound_btnDown);
                listener.onClicked(TImage.this);
            }
        });
        return this;
    }

    /**
     * Same as isButton(listener), and while pressed the image shrinks by 0.1 toward the point at
     * align, which becomes its origin. The scaling runs as actions, so the release undoes it.
     */
    public TImage isButton(final TClickListener listener, int align) {
        setOrigin(align);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                addAction(Actions.scaleBy(-0.1f, -0.1f, 0.05f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                addAction(Actions.scaleBy(0.1f, 0.1f, 0.05f));
            }
        });
        return isButton(listener);
    }

    public TImage visiable(boolean visible) {
        setVisible(visible);
        return this;
    }

    public TImage disableTouch() {
        setTouchable(Touchable.disabled);
        return this;
    }

    public TImage origon(int align) {
        setOrigin(align);
        return this;
    }

    /**
     * The centre is taken from the current size, so call it after size or sizeScale.
     */
    public TImage origonCenter() {
        setOrigin(Align.center);
        return this;
    }

    public TImage scale(float scale) {
        setScale(scale);
        return this;
    }

    public TImage rotation(float degrees) {
        setRotation(degrees);
        return this;
    }

    /**
     * Changes the size itself, not the scale: getWidth and getHeight give the scaled size.
     */
    public TImage sizeScale(float scale) {
        setSize(getWidth() * scale, getHeight() * scale);
        return this;
    }

    public TImage size(float width, float height) {
        setSize(width, height);
        return this;
    }

    public TImage name(String name) {
        setName(name);
        return this;
    }

    public TImage color(Color color) {
        setColor(color);
        return this;
    }

    public TImage alpha(float alpha) {
        getColor().a = alpha;
        return this;
    }

    /**
     * Shows another region and takes its size.
     */
    public TImage changeTexture(TextureRegion region) {
        setDrawable(new TextureRegionDrawable(region));
        setSize(region.getRegionWidth(), region.getRegionHeight());
        return this;
    }

    public float width() {
        return getWidth();
    }

    public float height() {
        return getHeight();
    }
}
