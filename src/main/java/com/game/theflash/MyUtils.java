package com.game.theflash;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.zenroro.unblock.Assets;
import com.zenroro.unblock.Settings;

public class MyUtils {

    /**
     * Plays sound/<name>.wav when sound is on. Menus can be tapped while assets are still loading,
     * so a sound that is not loaded yet is skipped.
     */
    public static void playSound(String name) {
        String path = "sound/" + name + ".wav";
        if (Settings.getSound() && Assets.assetManager.isLoaded(path)) {
            Assets.assetManager.get(path, Sound.class).play();
        }
    }

    public static void setCenterOrigin(Actor actor) {
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /**
     * Shows the saved sound setting; each tap switches sound and music together and keeps the
     * choice. Music is null until loading has ended.
     */
    public static void initSoundBtn(final CheckButton button) {
        button.setChecked(Settings.getSound());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean on = button.isChecked();
                Settings.setSound(on);
                Settings.setMusic(on);
                if (Assets.music != null) {
                    if (on) Assets.music.play();
                    else Assets.music.pause();
                }
                playSound(Assets.sound_btnDown);
            }
        });
    }
}
