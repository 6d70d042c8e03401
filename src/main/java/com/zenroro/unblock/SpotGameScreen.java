/*
 * Runs one level of a spot-the-differences game with libGDX scene2d. It shows two versions of a
 * picture in a top panel and a bottom panel and builds ten hit rectangles from the level's point
 * data. The player pans and zooms both panels together and taps to find the ten differences. Each
 * find marks the spot in both panels and advances the progress bar; each miss costs one of three
 * hearts. Ten finds or zero hearts set isFinish and open the result dialog after half a second.
 * The hint button reveals the lowest unfound spot, and when no hints are left it requests a video
 * ad.
 */
package com.zenroro.unblock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.game.theflash.ImageFont;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;
import com.game.theflash.TImage;

import java.util.ArrayList;

/**
 * The class is passed to playVideoAd as its VideoAction; showHint, the method it overrides from
 * that interface, gives back one hint.
 */
public class SpotGameScreen implements Screen, VideoAction {
    MyStage stage;
    Texture textureUp;
    Texture textureDown;
    TImage imageUp;
    TImage imageDown;
    /**
     * Scale from texture pixels to screen units. It comes from the top texture's width, so a
     * 480-wide picture gives 720 / 480 = 1.5, and the same value is applied to both pictures.
     */
    float scale;

    NinePatch ninePatch;
    private MyGroup groupUp;
    private MyGroup groupDown;
    ScissorGroup upScissorGroup;
    ScissorGroup downScissorGroup;
    Texture whitePoint;
    TImage hintNumImage;
    ProgressGroup progressGroup;
    final int WIDTH = 720;
    final int HEIGHT = 1350;
    HeartsGroup heartsGroup;

    private int level = 1;
    boolean isFinish = false;
    int hintNum = 1;
    /**
     * One flag per spot, indexed like rectangles and the level's points: 0 means not yet found, 1
     * means found.
     */
    int[] matched = new int[10];
    /**
     * Spot areas in the local coordinates of the scaled picture groups, before any zoom. Tap
     * tests, found markers and shine stars all use these coordinates.
     */
    Rectangle[] rectangles = new Rectangle[10];
    /**
     * While this is true, the hint button with zero hints left does nothing.
     */
    boolean hasRewarded = false;
    final int LEVEL_OFFSET = 30;
    /**
     * Upper limit of the picture scale for both wheel and pinch zoom; the lower limit is 1.
     */
    private float zoom = 3f;
    /**
     * Dialog positions of the three star slots. There is one slot per heart, so showFinishWindow
     * can index it by heart count.
     */
    final int[][] start_pos = {
            {46, 256},
            {157, 256},
            {270, 256}
    };
    private int real_level;

    public SpotGameScreen(int level) {
        // Settings.WIDTH and Settings.HEIGHT are static, and limitPoint and the layout in show
        // read them, so they must be set before show runs.
        Settings.WIDTH = WIDTH;
        Settings.HEIGHT = HEIGHT;
        this.level = level;
        // Maps the displayed level onto the 500 stored pictures, shifted by LEVEL_OFFSET. Level 1
        // gives 31, level 470 gives 500 % 500 = 0 and is corrected to 500, and level 471 wraps to
        // 1.
        real_level = (level + LEVEL_OFFSET) % 500;
        if (real_level == 0) {
            real_level = 500;
        }
        singleImage = MenuScreen.allImage.images.image[real_level - 1];
        Gdx.app.log("current_level", "----" + level + "---real_level--" + real_level);
        // Both checks only log a message; the screen still uses the image data as found.
        if (singleImage.id != real_level) {
            Gdx.app.log("error:" + level, "----ID不匹配");
        }
        if (singleImage.point.length != 10) {
            Gdx.app.log("error:" + level, "----长度不匹配");
        }
    }

    @Override
    public void show() {
        MyGame.mHandler.showBanner();
        stage = new MyStage();
        // The stage receives all input, so the key action, the scroll action and the gesture
        // listener below all come through it.
        Gdx.input.setInputProcessor(stage);
        stage.setMyKeyAction(keyCode -> keyDown(keyCode));
        //背景
        {
            new TImage(Assets.menuAtlas.findRegion("menu_bg")).size(WIDTH, HEIGHT)
                    .add(stage);
            // The bottom bar graphic is rotated 180 degrees about its centre and anchored at the
            // top of the screen to serve as the header.
            new TImage(getRegion("bottom")).size(WIDTH, 165).origonCenter().rotation(180)//底部
                    .pos(0, Settings.HEIGHT, Align.topLeft).add(stage);
            new TImage(getRegion("word_level")).pos(Settings.WIDTH / 2 - 10, HEIGHT - 42, Align.topRight).add(stage);
            // The header shows the player-facing level, while ads, reporting and the exit dialog
            // use real_level.
            new ImageFont(getRegion("num_move"), 0.8f).setText("" + level).pos(Settings.WIDTH / 2 + 10, 1328 - 45).addTo(stage.getRoot());
            // Leaving asks for confirmation only once at least one spot has been found; with no
            // progress it returns to the menu directly.
            new TImage(getRegion("btn_back")).add(stage).pos(20, 1275).isButton(actor -> {
                if (progressGroup.progress > 0) {
                    PopWindows.showExit(stage, "" + real_level, dialog -> {
                        MyGame.mGame.setScreen(new MenuScreen());
                    }, true);
                } else {
                    MyGame.mGame.setScreen(new MenuScreen());
                }
            });
            // Only the first five levels start with one free hint.
            if (level < 6) {
                hintNum = 1;
            } else {
                hintNum = 0;
            }
        }
        upScissorGroup = new ScissorGroup();
        downScissorGroup = new ScissorGroup();
        // Each mouse-wheel event changes the zoom by one 0.1 step through scrolled.
        stage.setScrolled(new MyStage.ScrollAction() {
                              @Override
                              public void onScroll(float x, float amount) {
                                  SpotGameScreen.this.scrolled(amount);
                              }
                          }
        );
        // Pinch zoom scales from the group scale recorded at touch down. For example, a scale of
        // 1.5 with the fingers spreading from 200 to 300 gives 2.25, and scrolled2 then clamps the
        // result to the range 1 to zoom.
        stage.addListener(new ActorGestureListener() {
            private float prefScale = 1f;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                prefScale = groupUp.getScaleX();
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                float scale = prefScale * distance / initialDistance;
                scrolled2(scale);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });
        stage.addActor(upScissorGroup);
        stage.addActor(downScissorGroup);
        //道具按钮
        {
            // A hint is spent before the answer is shown, and the icon is redrawn as "prop" plus
            // the new count. With no hints left, the button requests a rewarded video, which comes
            // back through showHint.
            new TImage(getRegion("hint")).add(stage).pos(607, 1281).isButton(actor -> {
                if (hintNum > 0) {
                    hintNum--;
                    changeHintImage();
                    MyGame.mHandler.gamePause(Settings.GAME_HINT_DIFF, real_level + "");
                    showSpotAnswer();
                } else {
                    if (!hasRewarded) {
                        MyGame.mHandler.playVideoAd(this, "spot");
                    }
                }

            }, Align.center);
            hintNumImage = new TImage(getRegion("prop" + hintNum)).pos(650, 1349 - 72).disableTouch().add(stage);

        }
        heartsGroup = new HeartsGroup();
        progressGroup = new ProgressGroup();
        stage.addActor(heartsGroup);
        stage.addActor(progressGroup);
        // Real levels above 100 are read from the second folder with 100 subtracted. Real level
        // 131, for example, loads lev2/lev_31.jpg and lev2/lev_31_d.jpg.
        if (real_level > 100) {
            textureUp = new Texture("lev2/lev_" + (real_level - 100) + ".jpg");
            textureDown = new Texture("lev2/lev_" + (real_level - 100) + "_d.jpg");
        } else {
            textureUp = new Texture("lev/lev_" + (real_level) + ".jpg");
            textureDown = new Texture("lev/lev_" + (real_level) + "_d.jpg");
        }
        textureUp.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureDown.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scale = WIDTH / (float) textureUp.getWidth();
        groupUp = new MyGroup();
        // The picture sits at 0,0 inside groupUp, and groupUp sits inside a clipping panel of the
        // same size at y = 678. Because scale fits the width, the panel is 720 units wide.
        imageUp = new TImage(textureUp).name("up").sizeScale(scale).add(groupUp);
        upScissorGroup.addActor(groupUp);
        groupUp.setSize(imageUp.width(), imageUp.height());
        // limitPoint reads the group centre and assumes scaling happens about it, so the origin
        // must stay centred.
        groupUp.setOrigin(Align.center);
        upScissorGroup.setSize(imageUp.width(), imageUp.height());
        upScissorGroup.setPosition(0, 678);
        // ScissorGroup.draw turns this culling area into its clip rectangle, so it has to cover
        // the whole panel.
        upScissorGroup.setCullingArea(new Rectangle(0, 0, upScissorGroup.getWidth(), upScissorGroup.getHeight()));
        groupDown = new MyGroup();
        imageDown = new TImage(textureDown).name("down").sizeScale(scale).add(groupDown);
        downScissorGroup.addActor(groupDown);
        // Each group's listener is given its twin, so touching either panel pans both, and tap
        // positions are read in the touched group's local coordinates.
        groupUp.addListener(getInputListener(groupUp, groupDown));
        groupDown.addListener(getInputListener(groupDown, groupUp));
        groupDown.setSize(imageDown.getWidth(), imageDown.getHeight());
        groupDown.setOrigin(Align.center);
        downScissorGroup.setSize(imageDown.width(), imageDown.height());
        // The bottom panel sits at y = 130, below the top one.
        downScissorGroup.setPosition(0, 130);
        downScissorGroup.setCullingArea(new Rectangle(0, 0, downScissorGroup.getWidth(), downScissorGroup.getHeight()));
        // Levels up to 100 store spot centres at a different scale, with y measured downwards. For
        // scale 1.5, scale2 is 1.05, so a point at x 100, y 200, w 50, h 40 becomes 105, 855 - 210
        // = 645, 52.5 and 42. After halving, the lower-left corner is 78.75, 624.
        float scale2 = scale * 0.7f;
        for (int i = 0; i < 10; i++) {
            if (real_level > 100) {
                // Levels above 100 store the lower-left corner and size in texture pixels, so they
                // are multiplied by scale only.
                rectangles[i] = new Rectangle(singleImage.point[i].x * scale, singleImage.point[i].y * scale, singleImage.point[i].w * scale, singleImage.point[i].h * scale);
            } else {
                rectangles[i] = new Rectangle(singleImage.point[i].x * scale2, 570 * scale - singleImage.point[i].y * scale2, singleImage.point[i].w * scale2, singleImage.point[i].h * scale2);
                rectangles[i].setX(rectangles[i].x - rectangles[i].width / 2);
                rectangles[i].setY(rectangles[i].y - rectangles[i].height / 2);
            }
            // Small spots are enlarged to at least 40 units about their centre so they can still
            // be tapped. A width of 30 becomes 40, with x moved left by 5.
            if (rectangles[i].width < 40) {
                rectangles[i].x -= (40 - rectangles[i].width) / 2;
                rectangles[i].width = 40;
            }
            if (rectangles[i].height < 40) {
                rectangles[i].y -= (40 - rectangles[i].height) / 2;
                rectangles[i].height = 40;
            }
        }

        // The nine-patch keeps 8-pixel borders unstretched, so it outlines a rectangle of any
        // size. It is used for found markers and debug boxes.
        ninePatch = new NinePatch(getRegion("rect"), 8, 8, 8, 8);
        // A 1x1 white texture is stretched into 3-unit divider lines along the top and bottom
        // edges of both panels.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        whitePoint = new Texture(pixmap);
        whitePoint.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();

        new TImage(whitePoint).size(WIDTH, 3).pos(0, upScissorGroup.getY() - 3).add(stage);
        new TImage(whitePoint).size(WIDTH, 3).pos(0, upScissorGroup.getTop()).add(stage);

        new TImage(whitePoint).size(WIDTH, 3).pos(0, downScissorGroup.getY() - 3).add(stage);
        new TImage(whitePoint).size(WIDTH, 3).pos(0, downScissorGroup.getTop()).add(stage);
        // Debug boxes are added to the clipping panels, not to the picture groups, so they do not
        // follow pan and zoom and match the spots only at scale 1 with the picture centred.
        if (Settings.DEBUG) {
            for (int i = 0; i < 10; i++) {
                new TImage(ninePatch).size(rectangles[i].width, rectangles[i].height).color(new Color(0x00ff0088))
                        .pos(rectangles[i].x, rectangles[i].y).disableTouch()
                        .add(upScissorGroup);
                new TImage(ninePatch).size(rectangles[i].width, rectangles[i].height).color(new Color(0x00ff0088))
                        .pos(rectangles[i].x, rectangles[i].y).disableTouch()
                        .add(downScissorGroup);
            }
        }
    }

    @Override
    public void render(float delta) {
        // Actions, particle timers and shine stars all advance in act, so it must run before draw
        // each frame.
        stage.act();
        stage.draw();
    }

    /**
     * The parameters shadow the fields: groupUp is the touched group and groupDown is its twin.
     * Each returned listener keeps its own gesture state. A tap counts only when it uses pointer 0
     * and neither the group, the finger nor the scale moved during it.
     */
    private InputListener getInputListener(final MyGroup groupUp, final MyGroup groupDown) {
        return new InputListener() {
            private float startY;
            private float startX;
            private float prefX;
            private float prefY;
            private float prefScale;
            private boolean isClic = false;
            private boolean isMove = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // After the level ends, touches are still claimed so that nothing beneath reacts,
                // but they are ignored.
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
                    // The offset is measured from the touch-down point in the group's local
                    // coordinates and prefX is never updated. At scale 1 the group's move puts the
                    // finger back over prefX, so the picture follows the finger.
                    float moveX = x - prefX;
                    float moveY = y - prefY;
                    groupUp.moveBy(moveX, moveY);
                    // The twin is copied to the same position, which keeps both panels showing the
                    // same region.
                    groupDown.setPosition(groupUp.getX(), groupUp.getY());
                } else {
                    // Once a second pointer drags, panning stops until the next pointer-0 touch
                    // down.
                    isMove = false;
                }
                limitPoint(groupUp, groupDown);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isMove = false;
                limitPoint(groupUp, groupDown);
                if (!isClic) return;
                if (pointer == 0) {
                    // Moves of up to 4 units, in either the group position or the local finger
                    // position, are still treated as a tap.
                    if (Vector2.dst(groupUp.getX(), groupUp.getY(), startX, startY) > 4) {
                        return;
                    }
                    if (Vector2.dst(x, y, prefX, prefY) > 4) {
                        return;
                    }
                    if (prefScale != groupUp.getScaleX()) {
                        return;
                    }
                } else {
                    return;
                }
                if (!isFinish) {
                    boolean hittest = false;
                    // Tap coordinates are local to the unscaled group, so they compare directly
                    // with rectangles at any zoom. An already found spot under the finger counts
                    // as a hit and prevents an error, but the loop goes on looking for an
                    // overlapping unfound spot.
                    for (int i = 0; i < 10; i++) {
                        if (rectangles[i].contains(x, y)) {
                            if (matched[i] == 0) {
                                // A new effect is loaded from file on each find. It is drawn only
                                // in the touched group, by MyGroup.draw, which also drops it once
                                // complete.
                                ParticleEffect effect = new ParticleEffect();
                                effect.load(Gdx.files.internal("pop_star.p"), Assets.mainAtlas);
                                effect.setPosition(x, y);
                                if (groupUp != null) {
                                    groupUp.addParticle(effect);
                                    effect.start();
                                }
                                onRight(i);
                                hittest = true;
                                break;
                            }
                            hittest = true;
                        }
                    }
                    if (!hittest) {
                        onError(x, y);
                    }
                }
            }
        };
    }

    /**
     * Keeps the scaled picture covering its whole panel. Positions are centers, w and h are the
     * half extents after scaling, and both groups are snapped to the same point.
     */
    private void limitPoint(Group groupUp, Group groupDown) {
        // getX(Align.center) returns x plus half the unscaled width. This equals the visual centre
        // only because the origin is centred, and w and h add in the current scale. For example,
        // at scale 2 a 720-wide group has w = 720, so a centre at 900 gives a left edge at 180 and
        // is snapped back to 720.
        float x = groupUp.getX(Align.center);
        float y = groupUp.getY(Align.center);
        float scaleX = groupUp.getScaleX();
        float w = groupUp.getWidth() * scaleX / 2;
        float h = groupUp.getHeight() * scaleX / 2;
        float rightX = x + w;
        float topY = y + h;
        float downY = y - h;
        boolean islimited = false;
        // The left edge is inside the panel, so the picture is pushed left. If instead the right
        // edge x + w falls short of the width, it is pushed right.
        if (x - w > 0) {
            x = w;
            islimited = true;
        } else {
            if (rightX < Settings.WIDTH) {
                x = Settings.WIDTH - w;
                islimited = true;
            }
        }
        // Same rule vertically. The bottom edge is y - h and the top edge is y + h, measured
        // against the panel height.
        if (downY > 0) {
            y = h;
            islimited = true;
        } else {
            // Both panels are clamped against the top panel's height.
            if (topY < upScissorGroup.getHeight()) {
                y = upScissorGroup.getHeight() - h;
                islimited = true;
            }
        }
        // Any running actions on the two groups are cleared on every call, whether or not the
        // position was corrected.
        groupUp.clearActions();
        groupDown.clearActions();
        if (islimited) {
            groupUp.setPosition(x, y, Align.center);
            groupDown.setPosition(x, y, Align.center);
        }
    }

    public boolean keyDown(int keycode) {
        // The debug keys are: A goes to the previous level, wrapping level 1 to 500; D goes to the
        // next level with no wrap; S forces a win after 0.5 s. Both level keys also store the new
        // level as the current one.
        if (Settings.DEBUG) {
            if (keycode == Input.Keys.A) {
                int newLevel = level - 1;
                if (newLevel <= 0) {
                    newLevel += 500;
                }
                Settings.setCurrentDiffLevel(newLevel);
                MyGame.mGame.setScreen(new SpotGameScreen(newLevel));
            } else if (keycode == Input.Keys.D) {
                int newLevel = level + 1;
                Settings.setCurrentDiffLevel(newLevel);
                MyGame.mGame.setScreen(new SpotGameScreen(newLevel));
            } else if (keycode == Input.Keys.S) {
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
        // True is returned for every key, so the stage treats every key as handled.
        return true;
    }

    /**
     * Builds the result dialog over a dimming layer. Three dark star slots are always drawn, and
     * on a win one bright star covers a slot for each remaining heart.
     */
    public void showFinishWindow(boolean win) {
        //遮罩
        Group zhezhaoGroup = new Group();
        zhezhaoGroup.addActor(PopWindows.getZhezhao());
        //背景
        Group bgGroup = new Group();
        TImage bg = new TImage(getRegion("diff_dialog_bg")).add(bgGroup);
        bgGroup.setSize(bg.getWidth(), bg.getHeight());
        MyUtils.setCenterOrigin(bgGroup);
        bgGroup.setPosition(Settings.WIDTH / 2 - bgGroup.getWidth() / 2, 550);
        setWindowScaleUpAction(bgGroup);
        zhezhaoGroup.addActor(bgGroup);
        stage.addActor(zhezhaoGroup);
        {
            for (int i = 0; i < start_pos.length; i++) {
                new TImage(getRegion("star_dark")).add(bgGroup).pos(start_pos[i][0], start_pos[i][1]);
            }
        }
        new TImage(getRegion("diff_btn_menu")).add(bgGroup).pos(83, 30).isButton(actor -> MyGame.mGame.setScreen(new MenuScreen()));
        if (win) {
            MyGame.mHandler.gamePause(Settings.GAME_PASS_DIFF, real_level + "");
            // level is raised before the next button is built, so that button opens the following
            // level. The stored progress is only ever raised, never lowered, when an older level
            // is replayed.
            level++;
            for (int i = 0; i < heartsGroup.heartNum; i++) {
                new TImage(getRegion("dialog_star")).pos(start_pos[i][0], start_pos[i][1]).add(bgGroup);
            }
            if (Settings.getCurrentDiffLevel() < level) {
                Settings.setCurrentDiffLevel(level);
            }
            new TImage(getRegion("word_pass")).pos(78, 153).add(bgGroup);
            new TImage(getRegion("diff_btn_next")).add(bgGroup).pos(235, 30)
                    .isButton(actor -> MyGame.mGame.setScreen(new SpotGameScreen(level)));
        } else {
            // On a loss level is unchanged, so the replay button restarts the same level.
            MyGame.mHandler.gamePause(Settings.GAME_FAIL_DIFF, real_level + "");
            new TImage(getRegion("word_fail")).pos(78, 153).add(bgGroup);
            new TImage(getRegion("diff_btn_replay")).add(bgGroup).pos(235, 30)
                    .isButton(actor -> MyGame.mGame.setScreen(new SpotGameScreen(level)));
        }
    }

    public TextureAtlas.AtlasRegion getRegion(String name) {
        return PopWindows.getRegion(name);
    }

    /**
     * The actor appears only once it has been scaled to 0.1. It then grows to 1.2 over 0.2 s and
     * settles back to 1.0 over 0.1 s, which grows out of its middle only if the origin is centred
     * first.
     */
    public static void setWindowScaleUpAction(Actor o) {
        o.setVisible(false);
        o.addAction(Actions.sequence(
                Actions.scaleTo(0.1f, 0.1f),
                Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)
        ));
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {
        // libGDX calls hide on the old screen when another is set, so every screen switch releases
        // this screen's stage and textures.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        textureDown.dispose();
        textureUp.dispose();
        whitePoint.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void showHint() {
        // The count is set to one rather than increased, and the icon is refreshed to match.
        hintNum = 1;
        changeHintImage();
    }

    public void showSpotAnswer() {
        // Zoom is reset to 1 first, and limitPoint then recentres the picture so the revealed spot
        // is visible.
        scrolled2(1);
        int i = 0;
        // The lowest index that is not yet found is the one revealed.
        for (; i < matched.length; i++) {
            if (matched[i] == 0) break;
        }
        // every spot already found
        if (i >= matched.length) return;
        onRight(i);
    }

    public void onError(float x, float y) {
        MyUtils.playSound("wrong");
        // The wrong mark is added at the same local point in both groups. They share position and
        // scale, so it shows in the same place in each panel, rocks 30, -60 and 30 degrees over
        // 0.6 s, and then removes itself.
        new TImage(getRegion("wrong")).origonCenter().pos(x, y, Align.center).add(groupUp)
                .addAction(Actions.sequence(
                        Actions.rotateBy(30, 0.15f),
                        Actions.rotateBy(-60, 0.3f),
                        Actions.rotateBy(30, 0.15f),
                        Actions.removeActor()
                ));
        new TImage(getRegion("wrong")).origonCenter().pos(x, y, Align.center).add(groupDown)
                .addAction(Actions.sequence(
                        Actions.rotateBy(30, 0.15f),
                        Actions.rotateBy(-60, 0.3f),
                        Actions.rotateBy(30, 0.15f),
                        Actions.removeActor()
                ));
        heartsGroup.minusOne();
    }

    /**
     * Markers and stars go into the picture groups, so they pan and zoom with the picture. This is
     * the shared path for taps and hints, and it drives the win through progressGroup.
     */
    public void onRight(int index) {
        MyUtils.playSound("right");
        new TImage(ninePatch).size(rectangles[index].width, rectangles[index].height)
                .pos(rectangles[index].x, rectangles[index].y).disableTouch()
                .add(groupUp);
        new TImage(ninePatch).size(rectangles[index].width, rectangles[index].height)
                .pos(rectangles[index].x, rectangles[index].y).disableTouch()
                .add(groupDown);
        matched[index] = 1;
        progressGroup.addOne();
        new ShineStar(index).add(groupUp);
        new ShineStar(index).add(groupDown);
    }

    private void changeHintImage() {
        hintNumImage.setDrawable(new TextureRegionDrawable(getRegion("prop" + hintNum)));
    }

    /**
     * Each call creates a new 5x1 texture filled with the colour and wraps it as a drawable.
     */
    public TextureRegionDrawable getDrawable(Color color) {
        Pixmap pixmap = new Pixmap(5, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        pixmap.dispose();
        return new TextureRegionDrawable(texture);
    }


    /**
     * A positive wheel amount zooms out by 0.1 and stops at 1; zero or negative zooms in by 0.1
     * and stops at zoom. From 2.95, for example, one step in gives 3.05, which is set to 3. Only
     * groupUp is checked, because both groups are always scaled together.
     */
    public void scrolled(float amountY) {
        float temp = 0.1f;
        if (amountY > 0) {
            groupUp.scaleBy(-temp);
            groupDown.scaleBy(-temp);
            if (groupUp.getScaleX() < 1f) {
                groupUp.setScale(1);
                groupDown.setScale(1);
            }
        } else {
            groupUp.scaleBy(temp);
            groupDown.scaleBy(temp);
            if (groupUp.getScaleX() > zoom) {
                groupUp.setScale(zoom);
                groupDown.setScale(zoom);
            }
        }
        limitPoint(groupUp, groupDown);
    }

    /**
     * Unlike scrolled, this sets an absolute scale clamped to the range 1 to zoom: 0.8 becomes 1,
     * and 4 becomes 3.
     */
    public void scrolled2(float amountY) {
        if (amountY > zoom) {
            groupUp.setScale(zoom);
            groupDown.setScale(zoom);
        } else {
            if (amountY < 1f) {
                groupUp.setScale(1);
                groupDown.setScale(1);
            } else {
                groupUp.setScale(amountY);
                groupDown.setScale(amountY);
            }
        }
        limitPoint(groupUp, groupDown);
    }

    class ProgressGroup extends Group {
        TImage[] progressImages = new TImage[10];
        int progress = 0;

        public ProgressGroup() {
            for (int i = 0; i < 10; i++) {
                progressImages[i] = new TImage(getRegion("progress0")).add(this).pos(i * 48, 0);
            }
            setPosition(20, 1230);
        }

        /**
         * The progress < 11 guard keeps the slot index inside the ten-slot array. Reaching ten
         * finds ends input and opens the win dialog after 0.5 s.
         */
        public void addOne() {
            progress++;
            if (progress < 11)
                progressImages[progress - 1].setDrawable(new TextureRegionDrawable(getRegion("progress1")));
            if (progress >= 10) {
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

    MenuScreen.SingleImage singleImage;

    /**
     * Hearts are laid out right to left: hearts[0] is at x 120 and hearts[2] is at x 0.
     */
    class HeartsGroup extends Group {
        Image[] hearts = new Image[3];
        int heartNum = 3;

        public HeartsGroup() {
            for (int i = 0; i < 3; i++) {
                hearts[i] = new TImage(getRegion("life_full")).pos((2 - i) * 60, 0).add(this);
            }
            setSize(180, 10);
            setPosition(540, 1225);
        }

        /**
         * The first 3 - heartNum hearts are emptied, so losses show from the right. With two
         * hearts left, only hearts[0] turns empty. At zero the loss dialog opens after 0.5 s.
         */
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
     * A star that spins endlessly and keeps flashing at random points inside one found spot's
     * rectangle.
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
            // Each cycle picks a new random centre inside the spot and a peak scale from 0.3 to 1,
            // grows for 0.3 s and shrinks for 0.3 s. The last action clears the flag, so the next
            // act starts another cycle.
            if (!isScaling) {
                isScaling = true;
                setPosition(rectangles[index].x + MathUtils.random() * rectangles[index].width, rectangles[index].y + MathUtils.random() * rectangles[index].height, Align.center);
                float sacle = MathUtils.random(0.3f, 1f);
                addAction(Actions.sequence(
                        Actions.scaleTo(sacle, sacle, 0.3f),
                        Actions.scaleTo(0, 0, 0.3f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                isScaling = false;
                                return true;
                            }
                        }));
            }
        }
    }

    /**
     * A group that also draws particle effects inside its own transform, so they pan and zoom with
     * the picture.
     */
    class MyGroup extends Group {
        ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

        public MyGroup() {
            super();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Setup transform for this group.
            applyTransform(batch, computeTransform());

            // Draw children.
            drawChildren(batch, parentAlpha);

            // The loop runs backwards so removing a completed effect does not skip the next one.
            // draw also advances the effect, with its step capped at 1/30 s so a long frame does
            // not jump it forward.
            for (int i = particleEffects.size() - 1; i >= 0; i--) {
                if (particleEffects.get(i).isComplete()) {
                    particleEffects.remove(i);
                } else
                    particleEffects.get(i).draw(batch, Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
            }
            resetTransform(batch);
        }

        public void addParticle(ParticleEffect particleEffect) {
            particleEffects.add(particleEffect);
        }
    }

    /**
     * A panel that clips drawing and touches to its own bounds, so a zoomed picture never spills
     * outside it.
     */
    class ScissorGroup extends Group {
        private final Rectangle scissorBounds = new Rectangle();
        private Vector2 tmp = new Vector2();

        public ScissorGroup() {
        }

        // 当父容器处理触摸事件时,返回子容器中能够接收事件的容器
        @Override
        public Actor hit(float x, float y, boolean touchable) {
            // Points outside the panel are rejected before any child is asked. Otherwise the
            // enlarged picture group could take touches meant for the other panel or the buttons.
            if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {//如果没有点击在自己的区域上
                return null;
            }
            Actor[] childArray = this.getChildren().items;
            // Children are tested from the topmost down, with the point converted into each
            // child's coordinates.
            for (int i = getChildren().size - 1; i >= 0; i--) {
                Actor child = childArray[i];
                child.parentToLocalCoordinates(tmp.set(x, y));
                Actor hit = child.hit(tmp.x, tmp.y, touchable);
                if (hit != null)
                    return hit;
            }
            return null;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Setup transform for this group.
            applyTransform(batch, computeTransform());
            // Calculate the scissor bounds from the culling area.
            getStage().calculateScissors(getCullingArea(), scissorBounds);

            // Push the scissors and draw the children clipped to them.
            if (ScissorStack.pushScissors(scissorBounds)) {
                // Draw children.
                drawChildren(batch, parentAlpha);

                // Flush the batch and pop the scissors.
                batch.flush();
                // The batch is flushed first so that the sprites already queued are clipped before
                // the scissor is removed. If pushScissors rejects an empty area, nothing in the
                // panel is drawn.
                ScissorStack.popScissors();
            }
            resetTransform(batch);
        }
    }
}
