package phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garronex.game.MainActivity;
import com.zenroro.unblock.MyGame;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone: boots the real MyApplication and MainActivity under Robolectric, gives
 * libGDX's real Android backend a 480x854 surface (GL answered by ShadowGLES20), runs its frame
 * loop in real time and feeds it touches and keys as Android would.
 */
public class Phone {
	public final MainActivity activity;
	final AndroidGraphics graphics;
	final View view;
	/** Lines the SDK stand-in printed, toasts shown: the ones since the last report. */
	final List<String> sdkLines = new ArrayList<>();
	int toastsSeen;

	/** Answers the few GL10 calls that AndroidGraphics makes itself (the version string). */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : null);

	public Phone() {
		captureSdkLines();
		// Music and sounds are opened by the real MediaPlayer code; the stand-in media is 1 s long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 480, 854);
		frame();
	}

	void captureSdkLines() {
		PrintStream out = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public synchronized void flush() {
				String text = toString();
				reset();
				for (String line : text.split("\n")) {
					if (line.startsWith("[sdk]")) sdkLines.add(line);
					else if (!line.isEmpty()) out.println(line);
				}
			}
		}, true));
	}

	/** One frame, then what the UI thread has queued. */
	public void frame() {
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the given seconds of frames run, about 60 a second. */
	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			frame();
			LockSupport.parkNanos(16_000_000);
		} while (System.nanoTime() < end);
	}

	public Screen screen() {
		return MyGame.mGame.getScreen();
	}

	/** The current screen's stage (its field "stage"). */
	public Stage stage() {
		try {
			Field field = screen().getClass().getDeclaredField("stage");
			field.setAccessible(true);
			return (Stage) field.get(screen());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Touch down and up at (x, y) in the current stage's units, origin bottom-left. */
	public void tap(float x, float y) {
		drag(x, y, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		Vector2 from = toScreen(x1, y1), to = toScreen(x2, y2);
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, from);
		for (int i = 1; i <= 5; i++) {
			touch(down, MotionEvent.ACTION_MOVE, new Vector2(from).lerp(to, i / 5f));
		}
		touch(down, MotionEvent.ACTION_UP, to);
		run(0.3f);
	}

	Vector2 toScreen(float x, float y) {
		Vector2 point = stage().getViewport().project(new Vector2(x, y));
		point.y = graphics.getHeight() - point.y;
		return point;
	}

	void touch(long downTime, int action, Vector2 at) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x, at.y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		run(0.05f);
	}

	/** The Android back key, through the game view. */
	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.3f);
	}

	/** Toast texts and SDK lines since the last call. */
	public List<String> news() {
		List<String> news = new ArrayList<>(sdkLines);
		sdkLines.clear();
		List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			news.add("[toast] " + field(shadowOf(toasts.get(toastsSeen)), "text"));
		}
		return news;
	}

	/** Each visible actor of the current stage: region name or class, position, size, text. */
	public List<String> actors() {
		List<String> list = new ArrayList<>();
		for (Actor actor : stage().getActors()) list(actor, list);
		return list;
	}

	void list(Actor actor, List<String> list) {
		if (!actor.isVisible()) return;
		Vector2 at = actor.localToStageCoordinates(new Vector2());
		String name = actor.getClass().getSimpleName();
		if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
			Object region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
			if (region instanceof TextureAtlas.AtlasRegion) name = ((TextureAtlas.AtlasRegion) region).name;
		}
		String text = actor instanceof Label ? ((Label) actor).getText().toString() : field(actor, "text");
		list.add(String.format("%s at %.0f,%.0f size %.0fx%.0f%s", name, at.x, at.y,
				actor.getWidth() * actor.getScaleX(), actor.getHeight() * actor.getScaleY(),
				text == null ? "" : " \"" + text + "\""));
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) list(child, list);
		}
	}

	static String field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return String.valueOf(field.get(object));
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
