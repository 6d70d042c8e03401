/*
 * Draws a texture as a clockwise radial wipe that uncovers the image step by step around its
 * centre, as a scene2d actor. The constructor builds a fixed ring of vertices (the centre, then
 * points along the texture border from the top middle all the way round and back to it) with their
 * texture coordinates. startProgress queues a timed repeat that advances progressIdx once per
 * step. draw renders only the first progressIdx+1 vertices as a triangle fan, so the visible wedge
 * grows with each step. The listener hears about the first and last steps, and act is skipped
 * while paused so the step timer freezes.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class CircleProgressBar extends Actor {
    public interface ProgressBarListener {
        public void onStart();
        public void onFinish();
    }


    static final int SPRITE_SIZE = 130;
    /**
     * Equals the number of points generatePoints returns: the centre plus 4+6+6+6+3 border points.
     * The constructor reads exactly this many.
     */
    static final int MAX_VERTICES = 26;
    /**
     * Floats per vertex are x, y, one packed colour float, u and v, matching the three mesh
     * attributes below.
     */
    static final int VERTEX_SIZE = 5;

    public final int POS_COMPONENTS = 2;
    public final int COLOR_COMPONENTS = 4;
    public final int TEXCOORD_COMPONENTS = 2;

    private Texture bgTexture;
    private Mesh mesh;
    private float[] spriteVertices;
    private ShaderProgram shader;

    private float duration;
    private int progressIdx = 0;
    private boolean stoped = false;
    private ProgressBarListener progressBarListener;

    public CircleProgressBar(Texture bgTexture, float duration) {
        this.duration = duration;
        this.bgTexture = bgTexture;
        setSize(this.bgTexture.getWidth(), this.bgTexture.getHeight());
        setOrigin(Align.center);
        shader = SpriteBatch.createDefaultShader();
        // Non-indexed mesh with room for the whole ring; draw refills it on every frame.
        mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, MAX_VERTICES, MAX_VERTICES
                , new VertexAttribute(VertexAttributes.Usage.Position, POS_COMPONENTS, ShaderProgram.POSITION_ATTRIBUTE)
                , new VertexAttribute(VertexAttributes.Usage.ColorPacked, COLOR_COMPONENTS, ShaderProgram.COLOR_ATTRIBUTE)
                , new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, TEXCOORD_COMPONENTS, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));

        // Positions are texture pixels measured from the bottom-left corner. The colour slot
        // (offset 2) stays 0 here, and draw fills it with the actor colour.
        Array<Vector2> points = generatePoints();
        spriteVertices = new float[MAX_VERTICES * VERTEX_SIZE];
        for (int i=0; i<MAX_VERTICES; ++i) {
            Vector2 point = points.get(i);
            float x = point.x;
            float y = point.y;
            spriteVertices[i * VERTEX_SIZE + 0] = x;
            spriteVertices[i * VERTEX_SIZE + 1] = y;
            Vector2 uv = getUV(x, y);
            spriteVertices[i * VERTEX_SIZE + 3] = uv.x;
            spriteVertices[i * VERTEX_SIZE + 4] = uv.y;
        }
    }

    /**
     * Sets the count to zero and schedules 25 steps of duration/25 seconds each, so progressIdx
     * reaches 25 after duration; for example, duration 5 gives one step every 0.2 s.
     */
    public void startProgress() {
        progressIdx = 0;
        addAction(
                Actions.repeat(MAX_VERTICES - 1,
                        Actions.delay(duration / (MAX_VERTICES-1), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                progressIdx += 1;
                                onProgress();
                            }
                        })))
        );
    }

    private void onProgress() {
        // Step 1 is the first tick after startProgress and step 25 is the last, when the fan has
        // closed the full loop.
        boolean first = progressIdx == 1;
        boolean last = progressIdx == MAX_VERTICES - 1;

        if (first && progressBarListener != null) {
            progressBarListener.onStart();
        }

        if (last && progressBarListener != null) {
            progressBarListener.onFinish();
        }

        // Finishing clears the pause flag and every action on the actor. progressIdx stays at 25,
        // so the full image keeps drawing.
        if (last) {
            stoped = false;
            clearActions();
        }

    }

    public void stopProgress() {
        // Only sets a flag; act then skips all actions, freezing the step timer until
        // resumeProgress.
        stoped = true;
    }

    /**
     * Cancels all actions and hides the image again, because draw then emits a single vertex.
     */
    public void resetProgress() {
        stoped = false;
        clearActions();
        progressIdx = 0;
    }

    public void resumeProgress() {
        stoped = false;
    }

    /**
     * True from the first step onward, including after finishing, until startProgress or
     * resetProgress sets the index back to 0.
     */
    public boolean isProgressing() {
        return progressIdx >= 1;
    }

    @Override
    public void act(float delta) {
        // Skipping super.act halts every action on this actor, not only the progress timer.
        if (stoped) return;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);


        // A fan of progressIdx+1 vertices is the centre plus progressIdx border points. With 0 or
        // 1 steps there are fewer than 3 vertices and nothing shows. At step 2 the first wedge
        // appears, and at step 25 the last point returns to the top middle and covers the
        // rectangle.
        int len = (progressIdx + 1) * VERTEX_SIZE;
        float[] vertices = new float[len];

        // Bottom-left corner of the actor, which holds while its size equals the texture's. Actor
        // scale and rotation are not applied to the vertices.
        float x = getX(Align.center) - bgTexture.getWidth()/2;
        float y = getY(Align.center) - bgTexture.getHeight()/2;

        float c = getColor().toFloatBits();

        int i = 0;
        while (i < MAX_VERTICES) {
            if (i >= progressIdx + 1) { // progressIdx begin from 0
                break;
            }

            int idx = i * VERTEX_SIZE;

            int xIdx = idx + 0;
            vertices[xIdx] = spriteVertices[xIdx] + x;

            int yIdx = idx + 1;
            vertices[yIdx] = spriteVertices[yIdx] + y;

            int cIdx = idx + 2;
            vertices[cIdx] = c;

            Vector2 uv = getUV(spriteVertices[xIdx], spriteVertices[yIdx]);
            int uIdx = idx + 3;
            vertices[uIdx] = uv.x;

            int vIdx = idx + 4;
            vertices[vIdx] = uv.y;

            ++i;
        }

        // Ending the batch flushes its pending sprites before the raw mesh draw, and begin
        // restarts it so later actors draw normally.
        batch.end();
        shader.bind();
        // Uses the same projection and transform as the batch, so the mesh lines up with the other
        // actors.
        shader.setUniformMatrix("u_projTrans", new Matrix4(batch.getProjectionMatrix()).mul(batch.getTransformMatrix()));
        shader.setUniformi("u_texture", 0);
        bgTexture.bind();
        mesh.setVertices(vertices, 0, len);
        mesh.render(shader, GL20.GL_TRIANGLE_FAN, 0, len/VERTEX_SIZE);
        batch.begin();
    }

    public void dispose() {
        // Disposes the texture passed to the constructor, so this actor owns it.
        bgTexture.dispose();
        mesh.dispose();
        shader.dispose();
    }

    public void setProgressBarListener(ProgressBarListener progressBarListener) {
        this.progressBarListener = progressBarListener;
    }

    /**
     * Maps texture pixels to UV and flips V because texture rows start at the top. For example,
     * the centre (w/2, h/2) gives (0.5, 0.5) and the top middle (w/2, h) gives (0.5, 0).
     */
    private Vector2 getUV(float x, float y) {
        return new Vector2(x / bgTexture.getWidth(), 1f - y / bgTexture.getHeight());
    }

    // Center point followed by points around the texture border, starting and ending at the top middle
    private Array<Vector2> generatePoints() {
        float w = bgTexture.getWidth();
        float h = bgTexture.getHeight();
        Array<Vector2> points = new Array<>();
        points.add(new Vector2(w*2f/4, h*2f/4));

        // The border goes clockwise in sixths of each side: across the top from the middle to the
        // right corner, down the right side, along the bottom from right to left, up the left
        // side, then across the top back to the middle. The first and last border points therefore
        // coincide.
        int x = 3;
        while (x <= 6) { points.add(new Vector2(x * w /6 , h)); ++x; }

        int y = 5;
        while (y >= 0) { points.add(new Vector2(w, y * h /6)); --y; }

        x = 5;
        while (x >= 0) { points.add(new Vector2(x * w /6 , 0)); --x; }

        y = 1;
        while (y <= 6) { points.add(new Vector2(0, y * h /6)); ++y; }

        x = 1;
        while (x <= 3) { points.add(new Vector2(x * w /6 , h)); ++x; }
        return  points;

    }
}
