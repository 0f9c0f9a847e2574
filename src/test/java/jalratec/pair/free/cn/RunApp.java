package jalratec.pair.free.cn;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric with its real game loop and writes what the screen shows as PNG
 * files: logo.png, then menu.png. Usage: mvn -q test-compile exec:java@run
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	public static void main(String[] args) {
		System.setProperty("screens.dir", args.length > 0 ? args[0] : "target/screens");
		Result r = JUnitCore.runClasses(RunApp.class);
		if (!r.wasSuccessful())
			System.out.println(r.getFailures());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		final GameHarness h = new GameHarness().start();
		h.waitFor("logo", 10000, () -> h.game() != null && h.game().gameState == 202 && h.game().fade.state == 3);
		save(h.holder.shot(), new File(dir, "logo.png"));
		h.waitMenu(1);
		save(h.holder.shot(), new File(dir, "menu.png"));
		h.stop();
		System.out.println("screens written to " + dir.getAbsolutePath());
	}

	static void save(Bitmap b, File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
