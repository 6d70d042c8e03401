package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Updates and draws the particle effects given to it, in its parent's coordinates. An effect is
 * dropped and disposed once it is complete.
 */
public class ParticleActor extends Actor {
    private Array<ParticleEffect> effects = new Array<>();

    public void addParticle(ParticleEffect effect) {
        effects.add(effect);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Walks backwards so removing a finished effect does not skip the next one.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffect effect = effects.get(i);
            effect.update(delta);
            if (effect.isComplete()) {
                effects.removeIndex(i);
                effect.dispose();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (ParticleEffect effect : effects) {
            effect.draw(batch);
        }
    }
}
