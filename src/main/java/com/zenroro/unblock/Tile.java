/*
 * Builds a puzzle tile actor from a background image, which sets the tile's size, with its number
 * drawn on top through ImageFont, centred vertically and 10 units left of centre.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.ImageFont;
import com.game.theflash.TImage;

public class Tile extends Group {
    int number;
    int posx, posy;
    ImageFont numberFont;

    public Tile(int n){
        number = n;
        TImage back = new TImage(PopWindows.getRegion("tile"));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);

        numberFont = new ImageFont(PopWindows.getRegion("num_puzzle"), 0.8f);
        numberFont.setText(n+"");
        numberFont.setPosition(getWidth()/2-10, getHeight()/2, Align.center);
        addActor(numberFont);
    }

    /**
     * Only records grid coordinates; it does not move the actor on screen.
     */
    public void setPos(int posx, int posy) {
        this.posx = posx;
        this.posy = posy;
    }
}
