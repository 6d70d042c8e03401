/*
 * Builds the game's modal pop-up windows on a scene2d tree. Each show method stacks a
 * half-transparent black overlay from getZhezhao and a window group sized from its background
 * atlas region into one wrapper group, then adds that wrapper to the given parent. Removing the
 * wrapper removes the whole pop-up, overlay included. Windows open with a scale-up animation, and
 * the comment window's buttons shrink it away while opening the finish window on the same parent.
 * The atlas lookups and scale actions are shared helpers the show methods call.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

public class PopWindows {

    /**
     * Shows the finish window horizontally centred at a fixed height of 62. Each call adds 100
     * gold, so the gold is granted on every showing, including both ways out of the comment
     * window.
     */
    public static void showFinishWindow(Group parent, GameScreen screen) {
        Group zhezhaoGroup = new Group();
        zhezhaoGroup.addActor(getZhezhao());
        Group group = new Group();
        TImage bg = new TImage(getRegion("shop_bg")).add(group);
        group.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(group);
        group.setPosition(Settings.WIDTH / 2 - group.getWidth() / 2, 62f);

        // The animation is only queued here; it starts once the wrapper is on a stage that is
        // acting.
        setWindowScaleUpAction(group);
        zhezhaoGroup.addActor(group); // 加入到遮罩层
        parent.addActor(zhezhaoGroup); // 将遮罩层添加到父节点

        Settings.addGold(100);

        // 个人头像
        new TImage(getRegion("profile")).add(group).pos(group.getWidth() / 2, 104f, Align.bottom);

        // The text is fixed, and Align.bottom on setPosition centres it horizontally on half the
        // window width at y 249.
        Label label = new Label("关卡10", Assets.fz24Style);
        label.setPosition(group.getWidth() / 2, 249, Align.bottom);
        group.addActor(label);

        new TImage(getRegion("video_tip")).add(group).pos(37f, 84f);
        new TImage(getRegion("btn_video")).add(group).pos(131f, 20f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        // The ad is requested with a null first argument and an empty string; this
                        // window stays open while it runs.
                        MyGame.mHandler.playVideoAd(null, "");
                    }
                }, Align.center);

        new TImage(getRegion("btn_restart")).add(group).pos(267f, 20f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        // 重玩
                        MyGame.mGame.setScreen(new GameScreen(1, 1));
                    }
                }, Align.center);
    }

    /**
     * Pauses the game through the handler before building the dialog. When big is true the window
     * overshoots to 1.8 instead of 1.2. Cancel only removes the wrapper, while exit runs the
     * caller's listener and then removes it.
     */
    public static void showExit(Stage parent, String info, TImage.TClickListener clickListener, boolean big) {
        // 游戏暂停
        MyGame.mHandler.gamePause(Settings.GAME_PAUSE, info);

        Group zhezhaoGroup = new Group();
        zhezhaoGroup.addActor(getZhezhao());
        final Group group = new Group();
        // The background is scaled by 0.66 first, so the group takes the scaled size.
        TImage bg = new TImage(getRegion("diff_dialog_bg")).sizeScale(0.66f).add(group);
        group.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(group);
        // Align.center places the group's centre, not its corner, at the middle of the screen.
        group.setPosition(Settings.WIDTH / 2, Settings.HEIGHT / 2, Align.center);
        if(!big) setWindowScaleUpAction(group);
        else setWindowScaleUpAction2(group);
        zhezhaoGroup.addActor(group); // 加入到遮罩层
        parent.addActor(zhezhaoGroup); // 将遮罩层添加到舞台上

        // 标题
        new TImage(getRegion("word_exit")).add(group).pos(group.getWidth()/2, 216f, Align.top);

        new TImage(getRegion("btn_cancel")).add(group).pos(46f, 24f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        zhezhaoGroup.remove();
                    }
                });
        new TImage(getRegion("btn_exit")).add(group).pos(155f, 24f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        // The caller's listener runs before the dialog is removed, so it still
                        // sees the dialog on the stage.
                        clickListener.onClicked(img);
                        zhezhaoGroup.remove();
                    }
                });

    }

    /**
     * Shows a target banner that closes itself with no button: it scales up, stays 2.4 s, shrinks
     * to zero over 0.3 s, then removes its wrapper.
     */
    public static void showTargetWindow(final Group parent, final GameScreen screen) {
        final Group zhezhaoGroup = new Group();
        zhezhaoGroup.addActor(getZhezhao());
        Group group = new Group();
        TImage bg = new TImage(getRegion("setting_bg")).add(group);
        group.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(group);
        group.setPosition(Settings.WIDTH / 2 - group.getWidth() / 2, 150f);

        // 彩带
        new TImage(getRegion("caidai")).pos(group.getWidth() / 2, 188f, Align.bottom).add(group);

        // 关卡
        Label label = new Label("关卡10", Assets.fz24Style);
        group.addActor(label);
        // The x position is set after adding the label, half the window width minus half the
        // label's preferred width, so the text is centred.
        label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, 197f);

        setWindowScaleUpAction(group);
        zhezhaoGroup.addActor(group); // 加入到遮罩层
        parent.addActor(zhezhaoGroup); // 将遮罩层添加到父节点


        // 目标
        label = new Label("本关目标", Assets.fz24Style);
        label.setAlignment(Align.center);
        label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, 125f);
        group.addActor(label);
        new TImage(getRegion("gold_icon")).add(group).pos(114f, 53f);

        // 停留后缩小并移除
        group.addAction(Actions.sequence(
                        Actions.delay(2.4f),
                        Actions.scaleTo(0, 0, 0.3f, Interpolation.circleIn),
                        new Action() {
                            @Override
                            public boolean act(float v) {
                                // After this removal the wrapper is off the stage, so this action,
                                // which never reports finished by returning false, is no longer
                                // run.
                                zhezhaoGroup.remove();
                                return false;
                            }
                        }
                )
        );

    }

    /**
     * Asks for a review, with a different prompt when the handler reports comments as open. Either
     * button shrinks this window and shows the finish window at once, so the two animate together.
     */
    public static void showCommentWindow(final Group parent, final GameScreen screen) {
        final Group zhezhaoGroup = new Group();
        zhezhaoGroup.addActor(getZhezhao());
        final Group group = new Group();
        TImage bg = new TImage(getRegion("setting_bg")).add(group);
        group.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(group);
        group.setPosition(Settings.WIDTH / 2 - group.getWidth() / 2, 150f);

        // 彩带
        new TImage(getRegion("caidai")).pos(group.getWidth() / 2, 188f, Align.bottom).add(group);

        // 标题
        Label label = new Label("评论", Assets.fz24Style);
        group.addActor(label);
        label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, 197f);

        setWindowScaleUpAction(group);
        zhezhaoGroup.addActor(group); // 加入到遮罩层
        parent.addActor(zhezhaoGroup); // 将遮罩层添加到父节点

        label = new Label("亲，玩得开心吗?抽时间\n给个评论好吗?", Assets.fz24Style);
        if(MyGame.mHandler.isCommentOpen()){
            label.setText("亲,现在五星好评将会\n获得20个宝石哦!");
        }
        label.setAlignment(Align.center);
        label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, 100f);
        group.addActor(label);

        new TImage(getRegion("btn_later")).add(group).pos(41f, 19f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        // The shrink removes the wrapper only when its sequence ends, so the
                        // overlay stays until then.
                        setWindowScaleDownAction(group, zhezhaoGroup);
                        MyGame.mHandler.commentLater();
                        showFinishWindow(parent, screen);
                    }
                }, Align.center);
        new TImage(getRegion("btn_commet")).add(group).pos(178f, 19f)
                .isButton(new TImage.TClickListener() {
                    @Override
                    public void onClicked(final TImage img) {
                        setWindowScaleDownAction(group, zhezhaoGroup);
                        MyGame.mHandler.commentNow();
                        // Rating is requested after commentNow and before the finish window is
                        // built.
                        MyGame.mHandler.rate();
                        showFinishWindow(parent, screen);
                    }
                }, Align.center);

    }

    /**
     * TextureAtlas.findRegion returns null when no region has that name, so a misspelt key gives a
     * null region.
     */
    public static TextureAtlas.AtlasRegion getRegion(String name) {
        return Assets.mainAtlas.findRegion(name);
    }

    public static TextureRegionDrawable getDrawable(String name) {
        return new TextureRegionDrawable(Assets.mainAtlas.findRegion(name));
    }

    /**
     * Looks up the region with this name and index number.
     */
    public static TextureAtlas.AtlasRegion getRegion(String name, int index) {
        return Assets.mainAtlas.findRegion(name, index);
    }

    /**
     * Hides the actor first, because queued actions only apply on the next act; without this, one
     * frame could draw it at its old scale. Then it snaps to 0.1, shows, grows to 1.2 in 0.2 s and
     * drops by 0.2 in 0.1 s to settle at 1.0.
     */
    public static void setWindowScaleUpAction(Actor bottomGroup) {
        bottomGroup.setVisible(false);
        bottomGroup.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
                )
        );
    }

    /**
     * Same sequence, but it peaks at 1.8, so after scaleBy -0.2 it rests at 1.6.
     */
    public static void setWindowScaleUpAction2(Actor bottomGroup) {
        bottomGroup.setVisible(false);
        bottomGroup.addAction(Actions.sequence(
                        Actions.scaleTo(0.1f, 0.1f),
                        Actions.visible(true),
                        Actions.scaleTo(1.8f, 1.8f, 0.2f, Interpolation.sine),
                        Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
                )
        );
    }

    /**
     * Grows to 1.2 in 0.1 s, then shrinks by 1.2 in 0.25 s to reach exactly 0, then removes the
     * second actor. Passing the overlay wrapper there takes the shrinking window with it.
     */
    public static void setWindowScaleDownAction(Actor bottomGroup, final Actor dialoagGroup) {
        bottomGroup.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut),
                Actions.scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn),
                Actions.removeActor(dialoagGroup)
                )
        );
    }

    public static TImage getZhezhao() {
        // Alpha 0.5 black dims what lies beneath the pop-up.
        return TImage.makeColorImage(new Color(0, 0, 0, 0.5f));
    }

    /**
     * Builds a full-screen group with the overlay and a centred spinner turning 360° every 2 s
     * without end. The caller must add it and later remove it.
     */
    public static Group getWaiting() {
        Group waitingG = new Group();
        waitingG.setSize(Settings.WIDTH, Settings.HEIGHT);
        waitingG.addActor(getZhezhao());
        TImage waiting = new TImage(getRegion("waiting")).origonCenter().pos(waitingG.getWidth()/2, waitingG.getHeight()/2, Align.center).add(waitingG);
        waiting.addAction(Actions.forever(Actions.rotateBy(360f, 2f)));
        return waitingG;
    }
}
