/*
 * A scene2d actor for one puzzle block. The type index picks, from the parallel arrays, the
 * texture region name and the block kind, orientation and length used to build its Elements.Block.
 * The actor is sized to that region and draws it at its position.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Cell extends Actor{

	/**
	 * These constants index the parallel arrays below. For example, V3 (3) gives region "block3",
	 * kind 'b', orientation 'v' and length 3, and R2 is the only type of kind 'r'.
	 */
	public static final int H2=0;
	public static final int H3=1;
	public static final int V2=2;
	public static final int V3=3;
	public static final int R2=4;

	final String[] cell_regions={"block0","block1","block2","block3","block_red"};	
	final char[] cell_types={'b','b','b','b','r'};
	final char[] cell_orientation={'h','h','v','v','h'};
	final int[] cell_length={2,3,2,3,2};

	int mType;
	Elements.Block block;

	TextureRegion region;
	public Cell(int type,int x,int y){		
		mType=type;
		block=new Elements.Block(cell_types[type],cell_orientation[type],cell_length[type],x,y);
		region=new TextureRegion(PopWindows.getRegion(cell_regions[type]));
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Returns a fresh TextureRegion on each call, not the one this cell draws.
	 */
	public TextureRegion getRegion() {		
		return new TextureRegion(PopWindows.getRegion(cell_regions[mType]));
	}

	public boolean isHorizontal() {	
		return block.orientation=='h';
	}
	public boolean isRed() {	
		return block.type=='r';
	}

	/**
	 * Returns this so that placement and adding to a group can be chained.
	 */
	public Cell pos(float x, float y) {	
		setPosition(x, y);
		return this;
	}

	public Cell pos(float x, float y, int align) {	
		setPosition(x, y,align);
		return this;
	}

	public Cell add(Group group) {
		group.addActor(this);
		return this;
	}

	@Override
	public String toString() {
		return "Type:"+mType+" posx:"+getX()+"  y:"+getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {		
		// Resets the batch tint to white so a colour left by an earlier actor does not tint this
		// block. The region is drawn unscaled and unrotated at the actor's x and y.
		batch.setColor(Color.WHITE);
		super.draw(batch, parentAlpha);	
		batch.draw(region, getX(),getY());
	}

}
