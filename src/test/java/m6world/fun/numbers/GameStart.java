/*
 * Launches the game once, advances the main looper three seconds, prints the start panel's toast,
 * mode, score texts and level buttons, then draws the whole window into a bitmap and saves it as a
 * PNG.
 */
package m6world.fun.numbers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): launches GameActivity, lets the engine run for three seconds, prints what the
 * start panel shows and writes target/start.png. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

	@Test
	public void start() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// idleFor advances Robolectric's clock as well as running queued work, so delayed engine
		// tasks within those three seconds run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Mode: " + game.spMode.getSelectedItem() + ", bModes: " + game.bMode.getText());
		System.out.println(game.tvYouScored.getText() + " / " + game.tvBestScore.getText());
		for (View b : game.buttons) {
			System.out.print(((Button) b).getText() + " ");
		}
		System.out.println("Exit; time " + game.tvScore.getText());
		View root = game.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; native graphics mode is what makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// FileOutputStream throws FileNotFoundException if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
