package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws a string with glyphs cut from one region: the region is split side by side into count
 * equal cells, cell i holding the i-th char of CHARS. A char without a cell throws when drawn.
 */
public class ImageFont extends Actor {
    static final String CHARS = "0123456789:-";

    private TextureRegion[] cells;
    private float scale;
    private String text = "";

    /**
     * Digits only: the region holds the ten cells 0 to 9.
     */
    public ImageFont(TextureRegion region, float scale) {
        this(region, 10, scale);
    }

    public ImageFont(TextureRegion region, int count, float scale) {
        this.scale = scale;
        cells = region.split(region.getRegionWidth() / count, region.getRegionHeight())[0];
        setHeight(cells[0].getRegionHeight() * scale);
    }

    /**
     * The width follows the text, so read getWidth after this to centre it.
     */
    public ImageFont setText(String text) {
        this.text = text;
        setWidth(text.length() * cells[0].getRegionWidth() * scale);
        return this;
    }

    public ImageFont pos(float x, float y) {
        setPosition(x, y);
        return this;
    }

    public ImageFont addTo(Group group) {
        group.addActor(this);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        for (int i = 0; i < text.length(); i++) {
            TextureRegion cell = cells[CHARS.indexOf(text.charAt(i))];
            float w = cell.getRegionWidth() * scale;
            batch.draw(cell, x, getY(), w, cell.getRegionHeight() * scale);
            x += w;
        }
    }
}
