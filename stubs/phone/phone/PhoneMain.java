package phone;

import com.zenroro.unblock.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * The start: the game on the phone stand-in, driven by commands typed on standard input
 * (tap X Y, drag X1 Y1 X2 Y2, back, wait S, screen, quit). Run by ./phone, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMain {
	/** Standard output as it was before the phone took it over to collect the SDK's lines. */
	static final PrintStream out = System.out;

	@Test
	public void play() throws Exception {
		Phone phone = new Phone();
		out.println("loading " + (int) (Assets.assetManager.getProgress() * 100) + "%");
		phone.run(0.5f);
		report(phone);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] word = line.trim().split("\\s+");
			out.println("> " + line.trim());
			switch (word[0]) {
				case "tap": phone.tap(f(word[1]), f(word[2])); break;
				case "drag": phone.drag(f(word[1]), f(word[2]), f(word[3]), f(word[4])); break;
				case "back": phone.back(); break;
				case "wait": phone.run(f(word[1])); break;
				case "screen": phone.actors().forEach(a -> out.println("  " + a)); break;
				case "": continue;
				default: out.println("commands: tap X Y, drag X1 Y1 X2 Y2, back, wait S, screen, quit");
			}
			report(phone);
			if (phone.activity.isFinishing()) break;
		}
	}

	static float f(String number) {
		return Float.parseFloat(number);
	}

	static void report(Phone phone) {
		phone.news().forEach(out::println);
		out.println("screen: " + phone.screen().getClass().getSimpleName()
				+ (phone.activity.isFinishing() ? " (activity finished)" : ""));
	}
}
