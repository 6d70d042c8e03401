/*
 * Runs one spot-the-difference level on a libGDX stage. Two copies of the same large picture are
 * shown in an upper and a lower clipped panel, and small patch images are pasted onto the lower
 * copy at positions parsed from the level data. Taps on either panel are tested against answer
 * rectangles: a hit marks both panels and advances ProgressGroup, while a miss shows a cross and
 * costs a heart from HeartsGroup. Drag, wheel and pinch all move or scale both picture groups
 * together and end in limitPoint. The shared isFinish flag blocks taps and hints once a delayed
 * action has been queued to open the finish window.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.theflash.ImageFont;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

import java.util.ArrayList;

public class Spot5Screen implements Screen, VideoAction {

    final int WIDTH = 720;
    final int HEIGHT = 1350;
    HeartsGroup heartsGroup;
    ProgressGroup progressGroup;
    /**
     * Only the first TARGET_SPOT slots are tested by taps; a slot holds 1 once onRight has run for
     * it.
     */
    int matched[] = new int[10];//储存已找出几个差异点
    /**
     * Hit boxes in the picture groups' unscaled local coordinates, with the origin at the
     * bottom-left. show() pads each box to at least 40x40 after the patch image is placed.
     */
    Rectangle[] rectangles = new Rectangle[10];//差异点在屏幕中的实际位置
    boolean isFinish = false;

    int hintNum = 1;//提示剩余次数
    TImage hintNumImage;
    Array<Texture> changeImages = new Array<>();
    MyStage stage;
    TImage imageUp;
    TImage imageDown;
    ScissorGroup upScissorGroup;
    ScissorGroup downScissorGroup;
    MyGroup groupUp;
    MyGroup groupDown;

    Texture textureUp, textureDown;
    MenuScreen.SingleImage singleImage;
    Texture whitePoint;

    float scale;
    NinePatch ninePatch;
    /**
     * Upper scale limit for both picture groups. show() replaces min_zoom with the fit-to-width
     * scale, so the picture is never smaller than its panel.
     */
    private float zoom = 2.0f;
    private float min_zoom = 1.0f;

    /**
     * Dialog-local positions of the three star slots in the finish window, one slot per heart.
     */
    final int[][] start_pos = new int[][]{
            {46, 256}, {157, 256}, {270, 256}
    };
    int level;
    String[] diffNames;
    int real_level;
    String pic_prefix;
    int TARGET_SPOT;

    /**
     * Levels wrap every 500, and real_level is zero-padded to four digits to build asset names.
     * Example: level 0 gives real_level 2 and prefix "0002"; level 512 gives 12 + 2 = 14 and
     * prefix "0014".
     */
    public Spot5Screen(int level) {
        Settings.WIDTH = WIDTH;
        Settings.HEIGHT = HEIGHT;
        this.level = level;
        real_level = level % 500 + 2;
        if (real_level > 999) {
            pic_prefix = real_level + "";
        } else if (real_level > 99) {
            pic_prefix = "0" + real_level;
        } else if (real_level > 9) {
            pic_prefix = "00" + real_level;
        } else {
            pic_prefix = "000" + real_level;
        }
        // The level data must hold at least TARGET_SPOT comma-separated entries, otherwise the
        // loops in show() fail on names.get.
        diffNames = LevelData.getData5().get(real_level).split(",");
        System.out.println("pic_prefix:" + pic_prefix);
        // Must be set before show() builds ProgressGroup, whose slot array is sized from it.
        TARGET_SPOT = 5;
    }

    @Override
    public void show() {
        MyGame.mHandler.showBanner();
        stage = new MyStage(new PolygonSpriteBatch());
        Gdx.input.setInputProcessor(stage);

        // A mouse-wheel scroll zooms both pictures in steps through scrolled.
        stage.setScrolled(new MyStage.ScrollAction() {
            @Override
            public void onScroll(float amountX, float amountY) {
                scrolled(amountY);
            }
        });

        new TImage(Assets.menuAtlas.findRegion("menu_bg"))
                .size(WIDTH, HEIGHT)
                .add(stage);

        // The bottom bar image is turned 180 degrees about its center and pinned to the top-left
        // corner, so it serves as the top bar.
        new TImage(getRegion("bottom")).size(WIDTH, 165)
                .origonCenter()
                .rotation(180)
                .pos(0, Settings.HEIGHT, Align.topLeft)
                .add(stage);

        new TImage(getRegion("word_level"))
                .pos(Settings.WIDTH / 2 - 10, 1308, Align.topRight)
                .add(stage);
        new ImageFont(getRegion("num_move"), 0.8f)
                .setText("" + (level + 1))
                .pos(Settings.WIDTH / 2 + 10, 1283)
                .addTo(stage.getRoot());

        // The back button asks for confirmation only once at least one difference has been found;
        // otherwise it leaves at once. progressGroup is assigned later in show(), but the lambda
        // reads it only at tap time.
        new TImage(getRegion("btn_back"))
                .add(stage)
                .pos(20, 1220)
                .isButton(actor -> {
                    if (progressGroup.progress > 0)
                        PopWindows.showExit(stage, "" + real_level, confirmed -> {
                            MyGame.mGame.setScreen(new MenuScreen());
                        }, true);
                    else
                        MyGame.mGame.setScreen(new MenuScreen());
                });


        // Levels 0 to 5 start with one free hint; later levels start with none and rely on the
        // video ad.
        if (level < 6)
            hintNum = 1;
        else hintNum = 0;

        progressGroup = new ProgressGroup();
        stage.addActor(progressGroup);

        upScissorGroup = new ScissorGroup();
        downScissorGroup = new ScissorGroup();

        groupUp = new MyGroup();
        groupDown = new MyGroup();

        // The group passed first is the one touched, and its local coordinates are tested; the
        // second group only copies its position. Both panels therefore respond alike.
        groupUp.addListener(getInputListener(groupUp, groupDown));
        groupDown.addListener(getInputListener(groupDown, groupUp));

        stage.addActor(upScissorGroup);
        stage.addActor(downScissorGroup);

        upScissorGroup.addActor(groupUp);
        downScissorGroup.addActor(groupDown);

        new TImage(getRegion("hint"))
                .add(stage)
                .pos(117, 1226)
                .isButton(actor -> {
                    // A hint spends one charge and reveals a spot. With no charges left, a video
                    // ad is requested, and showHint refills the charge through the VideoAction
                    // callback.
                    if (isFinish) return;
                    if (hintNum > 0) {
                        hintNum--;
                        changeHintImage();
                        MyGame.mHandler.gamePause(Settings.GAME_HINT_DIFF, real_level + "");
                        showSpotAnswer();
                    } else {//显示看视频的window
                        MyGame.mHandler.playVideoAd(this, "spot");
                    }
                }, Align.center);

        hintNumImage = new TImage(getRegion("prop" + hintNum))
                .pos(160, 1222)
                .disableTouch()
                .add(stage);

        heartsGroup = new HeartsGroup();
        stage.addActor(heartsGroup);

        // Pinch zoom: the scale at the first touch is multiplied by the ratio of finger distances.
        // Example: 0.5 * 300 / 200 = 0.75, which scrolled2 then clamps.
        stage.getRoot().addListener(new ActorGestureListener() {
            private float prefScale = 1.f;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                prefScale = groupUp.getScaleX();
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                float newScale = prefScale * distance / initialDistance;
                scrolled2(newScale);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        // The same file is loaded twice, so each panel owns its own texture and dispose() frees
        // both.
        textureUp = new Texture("new_levels/big/lev" + pic_prefix + ".jpg");
        textureDown = new Texture("new_levels/big/lev" + pic_prefix + ".jpg");
        textureUp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureDown.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Fits the picture's width to the 720-pixel screen. Example: a 1440-wide texture gives
        // 0.5.
        scale = WIDTH / (float) textureUp.getWidth();

        imageUp = new TImage(textureUp)
                .name("up")
                .add(groupUp);
        imageDown = new TImage(textureDown)
                .name("down")
                .add(groupDown);

        // Each panel is sized to the scaled picture, while the inner group keeps the unscaled
        // size. With the origin at the center, setScale zooms around the picture's middle.
        float w = imageUp.width() * scale;
        float h = imageUp.height() * scale;
        upScissorGroup.setSize(w, h);
        groupUp.setSize(imageUp.getWidth(), imageUp.getHeight());
        groupUp.setOrigin(Align.center);
        upScissorGroup.setPosition(0, 668);
        // The culling area, in the scissor group's local coordinates, is the rectangle that
        // ScissorGroup.draw clips to.
        upScissorGroup.setCullingArea(new Rectangle(0, 0, w, h));

        downScissorGroup.setSize(w, h);
        groupDown.setSize(imageUp.width(), imageUp.height());
        groupDown.setOrigin(Align.center);
        downScissorGroup.setPosition(0, 120);
        downScissorGroup.setCullingArea(new Rectangle(0, 0, w, h));

        /** 1.载入变化部分小图，调整小图位置*/
        Array<String> names = new Array<>();
        for (int i = 0; i < diffNames.length; i++) {
            names.add(pic_prefix + "_" + diffNames[i]);
        }
        // The patch image file is named by the entry up to its last underscore; the part after it
        // carries the coordinates.
        for (int i = 0; i < TARGET_SPOT; i++) {
            Texture texture = new Texture("new_levels/small/" + names.get(i).substring(0, names.get(i).lastIndexOf("_")) + ".png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            changeImages.add(texture);
        }

        for (int i = 0; i < TARGET_SPOT; i++) {
            String diff = names.get(i);
            Texture texture = changeImages.get(i);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            int index = diff.lastIndexOf("_");
            int dash = diff.lastIndexOf("-");

            // Coordinates follow the last underscore as x-y. Example: a suffix "_801-400" yields x
            // 801 and y 400.
            int x = Integer.parseInt(diff.substring(index + 1, dash));
            int y = Integer.parseInt(diff.substring(dash + 1));

            // Rescales the coordinates by 675/1602 with rounding. Example: 801 becomes 337.5,
            // rounded to 338; 400 becomes about 168.5, rounded to 169.
            x = Math.round(x * 675.0f / 1602);
            y = Math.round(y * 675.0f / 1602);


            // The data's y is measured from the top, so it is flipped to a bottom-left origin.
            // Example: picture height 900, y 169 and a patch 50 high give 900 - 169 - 50 = 681.
            rectangles[i] = new Rectangle(x, imageUp.getHeight() - y - texture.getHeight(), texture.getWidth(), texture.getHeight());

            //x,y原点为左下角
            new TImage(texture)
                    .pos(rectangles[i].x, rectangles[i].y)
                    .add(groupDown)
                    .disableTouch();

            // Small targets are widened to 40 while kept centered. Example: width 24 shifts x left
            // by 8. The patch above was already placed with the unpadded box.
            if (rectangles[i].width < 40) {
                rectangles[i].x -= (40 - rectangles[i].width) / 2;
                rectangles[i].width = 40;
            }
            if (rectangles[i].height < 40) {
                rectangles[i].y -= (40 - rectangles[i].height) / 2;
                rectangles[i].height = 40;
            }
        }


        // Starts fully zoomed out: min_zoom becomes the fit scale, and scrolled2 applies it to
        // both groups and re-centers them.
        scrolled2(min_zoom = scale);

        /** 3.画 smallImage 的黑框 */
        ninePatch = new NinePatch(getRegion("rect"), 8, 8, 8, 8);
        // A 1x1 white texture is stretched into the 5-pixel lines drawn above and below each
        // panel.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        whitePoint = new Texture(pixmap);
        whitePoint.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();

        new TImage(whitePoint).size(WIDTH, 5)
                .pos(0, upScissorGroup.getY() - 5)
                .add(stage);
        new TImage(whitePoint).size(WIDTH, 5)
                .pos(0, upScissorGroup.getTop())
                .add(stage);
        new TImage(whitePoint).size(WIDTH, 5)
                .pos(0, downScissorGroup.getY() - 5)
                .add(stage);
        new TImage(whitePoint).size(WIDTH, 5)
                .pos(0, downScissorGroup.getTop())
                .add(stage);

        new TImage(ninePatch).size(1, 1).color(new Color(0, 0, 0, 0)).add(groupUp);
        new TImage(ninePatch).size(1, 1).color(new Color(0, 0, 0, 0)).add(groupDown);

        /** 5.debug 模式下，画出答案黑框*/
        if (Settings.DEBUG) {
            for (int i = 0; i < TARGET_SPOT; i++) {
                new TImage(ninePatch)
                        .size(rectangles[i].width, rectangles[i].height)
                        .color(Color.GREEN)
                        .pos(rectangles[i].x, rectangles[i].y)
                        .disableTouch()
                        .add(upScissorGroup);
                new TImage(ninePatch)
                        .size(rectangles[i].width, rectangles[i].height)
                        .color(Color.GREEN)
                        .pos(rectangles[i].x, rectangles[i].y)
                        .disableTouch()
                        .add(downScissorGroup);
            }
        }
    }

    /**
     * VideoAction callback after an ad: it restores one hint charge and refreshes the counter
     * icon.
     */
    @Override
    public void showHint() {
        this.hintNum = 1;
        changeHintImage();
    }

    /**
     * Resets the zoom to 1, clamped to the allowed range, then reveals the first slot still 0
     * through onRight. That call counts toward progress like a found difference.
     */
    public void showSpotAnswer() {
        scrolled2(1);
        for (int i = 0; i < matched.length; i++) {
            if (matched[i] == 0) {
                onRight(i);
                break;
            }
        }
    }

    /**
     * x and y are local to the touched group. Because both groups share position and scale, the
     * same local point marks the same spot in each panel. The cross wobbles +30, -60, then +30
     * degrees, ending upright after 0.6 s, and is then removed.
     */
    public void onError(float x, float y) {
        MyUtils.playSound("wrong");
        new TImage(getRegion("wrong"))
                .origonCenter()
                .pos(x, y, Align.center)
                .add(groupUp)
                .addAction(Actions.sequence(
                        Actions.rotateBy(30, 0.15f),//正向转30度
                        Actions.rotateBy(-60, 0.3f),//反向转60度
                        Actions.rotateBy(30, 0.15f),//正向转30度归位
                        Actions.removeActor()
                ));

        new TImage(getRegion("wrong"))
                .origonCenter()
                .pos(x, y, Align.center)
                .add(groupDown)
                .addAction(Actions.sequence(
                        Actions.rotateBy(30, 0.15f),//正向转30度
                        Actions.rotateBy(-60, 0.3f),//反向转60度
                        Actions.rotateBy(30, 0.15f),//正向转30度归位
                        Actions.removeActor()
                ));

        heartsGroup.minusOne();
    }

    /**
     * Frames the spot in both panels, marks it found and advances progress. Nothing here guards
     * against repeats; callers pass only unmatched indices.
     */
    public void onRight(int index) {
        MyUtils.playSound("right");

        new TImage(ninePatch)
                .size(rectangles[index].width, rectangles[index].height)
                .pos(rectangles[index].x, rectangles[index].y)
                .disableTouch()
                .add(groupUp);
        new TImage(ninePatch)
                .size(rectangles[index].width, rectangles[index].height)
                .pos(rectangles[index].x, rectangles[index].y)
                .disableTouch()
                .add(groupDown);
        matched[index] = 1;
        progressGroup.addOne();

        new ShineStar(index).add(groupUp);
        new ShineStar(index).add(groupDown);
    }

    /**
     * The icon region is chosen by the current count, such as "prop1" or "prop0".
     */
    private void changeHintImage() {
        hintNumImage.setDrawable(new TextureRegionDrawable(getRegion("prop" + hintNum)));
    }

    /**
     * Each call creates a new 1x1 texture of the given color, wrapped in a drawable.
     */
    public TextureRegionDrawable getDrawable(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();
        return new TextureRegionDrawable(texture);
    }

    TextureRegion getRegion(String name) {
        return PopWindows.getRegion(name);
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();
    }

    /**
     * Covers the stage with a mask group holding the dialog, which pops in with
     * setWindowScaleUpAction. Three dark stars are always drawn. On success, one bright star is
     * added per remaining heart, from 1 to 3, so z stays within start_pos.
     */
    public void showFinishWindow(boolean isSuccess) {

        Group zhezhao = new Group();
        zhezhao.addActor(PopWindows.getZhezhao());
        Group window = new Group();

        TImage windowBg = new TImage(getRegion("diff_dialog_bg"));
        windowBg.add(window);
        window.setSize(windowBg.getWidth(), windowBg.getHeight());
        MyUtils.setCenterOrigin(window);
        window.setPosition(Settings.WIDTH / 2 - window.getWidth() / 2, 550);
        setWindowScaleUpAction(window);
        zhezhao.addActor(window);
        stage.addActor(zhezhao);

        for (int i = 0; i < start_pos.length; i++) {
            new TImage(getRegion("star_dark"))
                    .add(window)
                    .pos(start_pos[i][0], start_pos[i][1]);
        }

        new TImage(getRegion("diff_btn_menu"))
                .add(window)
                .pos(83, 30)
                .isButton(actor -> MyGame.mGame.setScreen(new MenuScreen()));

        if (isSuccess) {//显示过关后的弹窗

            MyGame.mHandler.gamePause(Settings.GAME_PASS_DIFF, real_level + "");

            // The level is incremented before the next button captures it, so "next" opens the
            // following level. On failure the level is unchanged, so "replay" reopens the same
            // one.
            level++;
            for (int z = 0; z < heartsGroup.heartNum; z++) {
                new TImage(getRegion("dialog_star"))
                        .pos(start_pos[z][0], start_pos[z][1])
                        .add(window);
            }
            // Stored progress only ever increases; replaying an earlier level does not lower it.
            if (Settings.getCurrentDiffLevel() < level) {
                Settings.setCurrentDiffLevel(level);
            }
            new TImage(getRegion("word_pass")).pos(78, 153)
                    .add(window);
            new TImage(getRegion("diff_btn_next"))
                    .add(window)
                    .pos(235, 30)
                    .isButton(actor -> MyGame.mGame.setScreen(new Spot5Screen(level)));
        } else {//显示失败后的弹窗

            MyGame.mHandler.gamePause(Settings.GAME_FAIL_DIFF, real_level + "");

            new TImage(getRegion("word_fail")).pos(78, 153)
                    .add(window);
            new TImage(getRegion("diff_btn_replay"))
                    .add(window)
                    .pos(235, 30)
                    .isButton(actor -> MyGame.mGame.setScreen(new Spot5Screen(level)));
        }
    }

    /**
     * 弹出窗的拉伸效果
     *
     * @param actor 要做动画效果的控件
     */
    public static void setWindowScaleUpAction(Actor actor) {
        // Hidden until the scale is set to 0.1, then grows to 1.2 over 0.2 s and settles back to
        // 1.0 over 0.1 s. Scaling uses the origin set by the caller.
        actor.setVisible(false);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.visible(true),
                Actions.scaleTo(1.20f, 1.20f, 0.20f, Interpolation.sine),
                Actions.scaleBy(-0.20f, -0.20f, 0.10f, Interpolation.sine)
        ));
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // setScreen hides the old screen, so leaving this screen frees its resources. It cannot be
        // shown again afterwards.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        // The batch was created in show() and handed to MyStage, so it is disposed here
        // separately.
        stage.getBatch().dispose();
        textureDown.dispose();
        textureUp.dispose();
        whitePoint.dispose();
        for (int i = 0; i < changeImages.size; i++) {
            if (changeImages.get(i) != null)
                changeImages.get(i).dispose();
        }
    }

    /**
     * @return 移动图片及判断点中差异的监听器
     */
    private InputListener getInputListener(MyGroup groupUp, MyGroup groupDown) {
        // A tap counts only if pointer 0 went down and up with no second pointer in between, the
        // group moved at most 4 units, the finger moved at most 4 local units and the scale is
        // unchanged. Anything else is treated as a pan or pinch.
        return new InputListener() {
            private boolean isClic = false;
            private float prefX;
            private float prefY;
            private float prefScale;
            private boolean isMove = false;
            private float startX;
            private float startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true even when finished keeps this listener as the target of the drag
                // and up events, which then do nothing.
                if (isFinish) return true;
                if (pointer == 0) {
                    isClic = true;
                    isMove = true;

                    startX = groupUp.getX();
                    startY = groupUp.getY();
                    prefScale = groupUp.getScaleX();
                    prefX = x;
                    prefY = y;
                } else isClic = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (!isMove) return;
                if (pointer == 0) {
                    //移动
                    float moveX = x - prefX;
                    // The delta is in the touched group's local coordinates and is applied
                    // unchanged as a parent-space move. The other group then copies the position
                    // so both panels stay in step.
                    float moveY = y - prefY;

                    groupUp.moveBy(moveX, moveY);
                    groupDown.setPosition(groupUp.getX(), groupUp.getY());
                } else isMove = false;
                limitPoint(groupUp, groupDown);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isMove = false;
                // Runs before the tap test, so a release after panning leaves the pictures clamped
                // to their panel.
                limitPoint(groupUp, groupDown);
                if (isClic) {
                    if (pointer == 0) {
                        if (Vector2.dst(groupUp.getX(), groupUp.getY(), startX, startY) > 4) return;
                        if (Vector2.dst(x, y, prefX, prefY) > 4) return;
                        if (prefScale != groupUp.getScaleX()) return;

                        if (!isFinish) {
                            boolean findit = false;
                            for (int index = 0; index < TARGET_SPOT; index++) {
                                // x and y are local to the unscaled picture, the same space as
                                // rectangles, so the test needs no zoom correction.
                                if (rectangles[index].contains(x, y)) {
                                    findit = true;
                                    // Tapping an already found spot sets findit but does nothing
                                    // more, so it neither scores nor costs a heart.
                                    if (matched[index] == 0) {
                                        ParticleEffect particleEffect = new ParticleEffect();
                                        // The particle effect is added only to the touched group.
                                        // MyGroup draws it in that group's transform, so it
                                        // follows pan and zoom.
                                        particleEffect.load(Gdx.files.internal("pop_star.p"), Assets.mainAtlas);
                                        particleEffect.setPosition(x, y);
                                        if (groupUp != null) {
                                            groupUp.addParticle(particleEffect);
                                            particleEffect.start();
                                        }
                                        onRight(index);
                                        break;
                                    }
                                }
                            }
                            if (!findit) {
                                onError(x, y);
                            }
                        }
                    }
                }
            }
        };
    }

    //定点在特定范围里面
    private void limitPoint(Group group, Group group2) {
        // Keeps the scaled picture covering the panel. If the left edge is inside the panel it is
        // snapped to 0, otherwise a right edge short of 720 is snapped to 720; the vertical edges
        // work the same way against the panel height. Example: width 1440 at scale 0.5 gives
        // half-width 360, so a center at 400 (left edge 40) moves to 360.
        float x = group.getX(Align.center);
        float y = group.getY(Align.center);
        float scaleX = group.getScaleX();
        float w = group.getWidth() * scaleX * 0.5f;
        // The height also uses scaleX, as both axes are always scaled equally.
        float h = group.getHeight() * scaleX * 0.5f;

        float leftX = x - w;
        float rightX = x + w;
        float topY = y + h;
        float downY = y - h;

        float tempX = x;
        float tempY = y;
        boolean isBeyond = false;

        if (leftX > 0) {
            tempX = w;
            isBeyond = true;
        } else if (rightX < WIDTH) {
            tempX = WIDTH - w;
            isBeyond = true;
        }

        if (downY > 0) {
            tempY = h;
            isBeyond = true;
        } else if (topY < upScissorGroup.getHeight()) {
            tempY = upScissorGroup.getHeight() - h;
            isBeyond = true;
        }
        // Cancels any running actions on both groups, so a pending move cannot undo the clamp.
        group.clearActions();
        group2.clearActions();

        if (isBeyond) {
            group.setPosition(tempX, tempY, Align.center);
            group2.setPosition(tempX, tempY, Align.center);
        }
    }

    //滑动滚轮放大图片
    public void scrolled(float amountY) {
        // Positive amountY zooms out by 0.1, otherwise in by 0.1, clamped to [min_zoom, zoom].
        // Example: at 0.5, three steps in reach 0.8.
        if (amountY > 0) {//缩小时
            groupUp.scaleBy(-0.1f);
            groupDown.scaleBy(-0.1f);
            if (groupUp.getScaleX() < min_zoom) {
                groupUp.setScale(min_zoom);
                groupDown.setScale(min_zoom);
            }
        } else {//放大时
            groupUp.scaleBy(0.1f);
            groupDown.scaleBy(0.1f);
            if (groupUp.getScaleX() > zoom) {
                groupUp.setScale(zoom);
                groupDown.setScale(zoom);
            }
        }
        limitPoint(groupUp, groupDown);
    }

    //按指定比例缩放图片
    public void scrolled2(float value) {
        // Sets an absolute scale clamped to [min_zoom, zoom]. Example: 2.5 becomes 2.0, and a
        // pinch below the fit scale becomes min_zoom.
        if (value > zoom) {
            groupUp.setScale(zoom);
            groupDown.setScale(zoom);
        } else {
            if (value < min_zoom) {
                groupUp.setScale(min_zoom);
                groupDown.setScale(min_zoom);
            } else {
                groupUp.setScale(value);
                groupDown.setScale(value);
            }
        }
        limitPoint(groupUp, groupDown);
    }

    /**
     * Clips children to the culling area. hit rejects points outside its own bounds, so parts of a
     * zoomed picture hidden by the clip cannot be tapped. Children are tested top-most first.
     */
    class ScissorGroup extends Group {
        private final Rectangle scissorBounds = new Rectangle();
        private Vector2 tmp = new Vector2();

        public ScissorGroup() {
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;

            SnapshotArray<Actor> actors = getChildren();
            for (int i = actors.size - 1; i >= 0; i--) {
                Actor child = actors.items[i];
                child.parentToLocalCoordinates(tmp.set(x, y));
                Actor hit = child.hit(tmp.x, tmp.y, touchable);
                if (hit != null) return hit;
            }
            return null;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            applyTransform(batch, computeTransform());
            getStage().calculateScissors(getCullingArea(), scissorBounds);
            // If the scissor area is empty, the push fails and nothing is drawn. The flush before
            // the pop makes the buffered sprites get clipped.
            if (ScissorStack.pushScissors(scissorBounds)) {
                drawChildren(batch, parentAlpha);
                batch.flush();
                ScissorStack.popScissors();
            }
            resetTransform(batch);
        }
    }

    /**
     * Draws particle effects after the children and inside the group's transform. Effects are
     * advanced during draw with the frame delta capped at 1/30 s. The loop runs backwards so
     * removing a finished effect skips none.
     */
    class MyGroup extends Group {
        ArrayList<ParticleEffect> particleEffects = new ArrayList<>();

        public MyGroup() {
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            applyTransform(batch, computeTransform());
            drawChildren(batch, parentAlpha);

            for (int i = particleEffects.size() - 1; i >= 0; i--) {
                if (particleEffects.get(i).isComplete())
                    particleEffects.remove(i);
                else
                    particleEffects.get(i).draw(batch, Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
            }

            resetTransform(batch);
        }

        public void addParticle(ParticleEffect effect) {
            particleEffects.add(effect);
        }
    }

    /**
     * Index 0 sits at x 120 and index 2 at x 0, so hearts empty from the right. After k losses,
     * hearts 0 to k-1 show empty. At zero, isFinish is set and the fail window opens after 0.5 s.
     */
    class HeartsGroup extends Group {
        Image[] hearts = new Image[3];
        int heartNum = 3;

        public HeartsGroup() {
            for (int i = 0; i < 3; i++) {
                hearts[i] = new TImage(getRegion("life_full"))
                        .pos((2 - i) * 60, 0)
                        .add(this);
            }
            setSize(180, 10);
            setPosition(540, 1225);
        }

        public void minusOne() {
            heartNum--;
            for (int i = 0; i < 3 - heartNum; i++) {
                hearts[i].setDrawable(new TextureRegionDrawable(getRegion("life_empty")));
            }
            if (heartNum <= 0) {
                isFinish = true;
                stage.addAction(Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        MyUtils.playSound("fail");
                        showFinishWindow(false);
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * Starts at scale 0 and spins forever. Each cycle picks a random point in its hit box and a
     * peak scale from 0.3 to 1, grows for 0.3 s, shrinks for 0.3 s, then clears isScaling so the
     * next act starts a new cycle.
     */
    class ShineStar extends TImage {
        boolean isScaling = false;
        int index;

        public ShineStar(int index) {
            super(getRegion("star"));
            this.index = index;
            origonCenter().scale(0);
            addAction(Actions.forever(Actions.rotateBy(360, 3)));
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (!isScaling) {
                isScaling = true;
                setPosition(rectangles[index].x + MathUtils.random() * rectangles[index].width,
                        rectangles[index].y + MathUtils.random() * rectangles[index].height, Align.center);
                float random = MathUtils.random(0.3f, 1f);

                addAction(Actions.sequence(
                        Actions.scaleTo(random, random, 0.3f),
                        Actions.scaleTo(0, 0, 0.3f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                isScaling = false;
                                return true;
                            }
                        }
                ));
            }
        }
    }

    /**
     * Lays out TARGET_SPOT slots 48 apart and sets the width to the right edge of the last slot.
     * Example: 5 slots of width w give 192 + w, centered on the screen at y 1230.
     */
    class ProgressGroup extends Group {
        TImage[] progressImages = new TImage[TARGET_SPOT];
        int progress = 0;

        public ProgressGroup() {
            for (int i = 0; i < TARGET_SPOT; i++) {
                progressImages[i] = new TImage(getRegion("progress0"))
                        .add(this)
                        .pos(i * 48, 0);
            }
            setWidth(progressImages[TARGET_SPOT - 1].getRight());
            setPosition(WIDTH / 2 - getWidth() / 2f, 1230);
        }

        public void addOne() {
            progress++;
            // The guard keeps the filled slot index within the array. Reaching TARGET_SPOT sets
            // isFinish and opens the success window after 0.5 s.
            if (progress < TARGET_SPOT + 1) {
                progressImages[progress - 1].setDrawable(new TextureRegionDrawable(getRegion("progress1")));
            }
            if (progress >= TARGET_SPOT) {
                isFinish = true;
                stage.addAction(Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        MyUtils.playSound("success");
                        showFinishWindow(true);
                        return true;
                    }
                }));
            }
        }
    }
}
