/*
 * Drives GameActivity through Robolectric with native graphics, so its AndEngine render view gets
 * real sizes and sprites move as main-looper time passes. launch() sets up the activity and runs
 * half a second of looper time. touch() converts camera coordinates into view pixels, and spread()
 * places the round's numbers in a grid so a tap hits only the one it aims at. Tests then press
 * panel buttons, tap or drag numbers and check the score, the stored data and the texts shown.
 * MyItem.mode and the audio flag are static, so they are reset after each test.
 */
package m6world.fun.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import m6world.MyStore;
import m6world.MyStore_Mode;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	ActivityController<GameActivity> controller;
	GameActivity game;

	@After
	public void resetStatics() {
		MyStore_Mode.isAudio = true;
		MyItem.mode = 1;
	}

	void launch() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		idle(500);
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Touches the render view at a point given in camera coordinates. */
	void touch(int action, float x, float y) {
		View view = game.findViewById(R.id.SurfaceViewId);
		long now = SystemClock.uptimeMillis();
		// Scales camera units to view pixels: for a view twice the game's width, x = 100 becomes
		// 200 px.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth() / game.getWidth(),
				y * view.getHeight() / game.getHeight(), 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	MyItem item(int value) {
		// Items are stored in reverse order of value: value 0 is at index 50 and value 50 at index
		// 0, which accounts for all 51 items.
		return game.items.get(50 - value);
	}

	/** Lays the round's numbers out in a grid, so that none covers another where it is tapped. */
	void spread() {
		for (int v = 0; v < game.itemsCount; v++) {
			// Four per row, 115 units apart, starting at (10, 120); for example, value 5 lands at
			// (125, 235).
			item(v).setPosition(10 + (v % 4) * 115, 120 + (v / 4) * 115);
		}
	}

	void tapItem(int value) {
		spread();
		// Taps 50 units right of and below the item's corner, after spread() has moved it clear of
		// the others.
		tap(item(value).getX() + 50, item(value).getY() + 50);
	}

	void start(int buttonId) {
		game.findViewById(buttonId).performClick();
		idle(1000);
	}

	@Test
	public void launchShowsTheStartPanelAndTheBanner() {
		launch();
		assertEquals(View.VISIBLE, game.vGameOver.getVisibility());
		assertEquals("Touch 5", game.bMode.getText().toString());
		assertEquals("[Touch 5] Best time 999.00", game.tvBestScore.getText().toString());
		assertEquals("Touch", game.spMode.getSelectedItem().toString());
		assertEquals("Move", game.spMode.getItemAtPosition(1).toString());
		assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
		assertEquals(51, game.items.size());
		// While the start panel is showing, the scene ignores updates, so after a further second
		// the score is still 0.
		assertTrue(game.scene.isIgnoreUpdate());
		idle(1000);
		assertEquals(0, game.score, 0);

		LinearLayout admob = (LinearLayout) game.findViewById(R.id.admob);
		AdView banner = (AdView) admob.getChildAt(0);
		assertEquals("Ad", banner.getText().toString());
		controller.pause();
		assertTrue(banner.isPaused());
		controller.resume();
		assertFalse(banner.isPaused());
	}

	@Test
	public void modeChoiceIsStoredAndKeptAcrossLaunches() {
		launch();
		ITextureRegion touchBackground = game.scene.getBackground().getSprite().getTextureRegion();
		game.spMode.setSelection(1);
		idle(100);
		assertEquals(1, MyStore_Mode.getMode(game));
		assertEquals("Move 5", game.bMode.getText().toString());
		assertEquals("[Move 5] Best time 999.00", game.tvBestScore.getText().toString());
		// Choosing Move stores mode 1, changes the labels and swaps the background texture; a
		// relaunch restores all of these.
		assertNotSame(touchBackground, game.scene.getBackground().getSprite().getTextureRegion());

		controller.pause().stop().destroy();
		launch();
		assertEquals("Move", game.spMode.getSelectedItem().toString());
		assertEquals("Move 5", game.bMode.getText().toString());
		assertEquals(1, MyStore_Mode.getMode(game));
	}

	@Test
	public void touchRoundCountsInOrderAndEndsWithTheBestTime() {
		launch();
		start(R.id.b5);
		assertEquals(View.INVISIBLE, game.vGameOver.getVisibility());
		// The 5 button plays values 0 to 5, six items, and stores that count; every higher value
		// stays hidden.
		assertEquals(6, game.itemsCount);
		assertEquals(6, MyStore.getItemCount(game));
		assertFalse(game.scene.isIgnoreUpdate());
		for (int v = 0; v <= 50; v++) {
			assertEquals(v <= 5, item(v).isVisible());
		}
		float x = item(0).getX();
		idle(200);
		// The numbers move during the round but stay within x 0 to 380.
		assertTrue(item(0).getX() != x && item(0).getX() >= 0 && item(0).getX() <= 380);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

		// A number tapped out of order is ignored, and current stays 0.
		tapItem(3);
		assertEquals(0, game.current);
		for (int v = 0; v <= 5; v++) {
			tapItem(v);
			assertEquals(v + 1, game.current);
			// Each correct tap moves current on and speaks the number just tapped.
			assertEquals(String.valueOf(v), shadowOf(tts).getLastSpokenText());
		}
		assertEquals("6", game.tText.getText().toString());
		assertTrue(game.score > 1);
		// One second after the last number, the round ends: the panel returns, updates stop, and
		// the time is stored as the best, shown with two decimals in US format.
		idle(1000);

		assertEquals(View.VISIBLE, game.vGameOver.getVisibility());
		assertTrue(game.scene.isIgnoreUpdate());
		double time = game.score;
		assertEquals(time, MyStore.getBestScore(game, 0, 6), 0);
		assertEquals(String.format(java.util.Locale.US, "You timed %.2f", time), game.tvYouScored.getText().toString());
		assertEquals(String.format(java.util.Locale.US, "New [Touch 5] Best time %.2f", time),
				game.tvBestScore.getText().toString());
		assertEquals(String.format(java.util.Locale.US, "%.2f", time), game.tvScore.getText().toString());
	}

	@Test
	public void moveRoundCountsOnlyARelease() throws Exception {
		MyStore_Mode.setMode(org.robolectric.RuntimeEnvironment.getApplication(), 1);
		launch();
		game.findViewById(R.id.b10).performClick();
		// sCenter is private, so it is read through reflection; no number may start on top of it
		// or of the text.
		java.lang.reflect.Field field = GameActivity.class.getDeclaredField("sCenter");
		field.setAccessible(true);
		Sprite center = (Sprite) field.get(game);
		assertTrue(center.isVisible());
		for (int v = 0; v <= 10; v++) {
			assertFalse(item(v).collidesWith(center) || item(v).collidesWith(game.tText));
		}
		idle(1000);
		MyItem zero = item(0);
		float homeX = zero.getX(), homeY = zero.getY();

		touch(MotionEvent.ACTION_DOWN, homeX + 50, homeY + 50);
		touch(MotionEvent.ACTION_MOVE, 60, 700);
		// The item keeps the grab offset while dragged: the finger at x 60 minus the 50 grab
		// offset gives 10.
		assertEquals(10, zero.getX(), 0);
		touch(MotionEvent.ACTION_UP, 60, 700);
		assertEquals(0, game.current);
		idle(3000);
		// A drop away from the target is not counted, and within 3 seconds the item is back at its
		// start, to within 1 unit.
		assertEquals(homeX, zero.getX(), 1);
		assertEquals(homeY, zero.getY(), 1);

		touch(MotionEvent.ACTION_DOWN, homeX + 50, homeY + 50);
		touch(MotionEvent.ACTION_MOVE, 240, 400);
		// A drop at (240, 400) counts the item: current becomes 1 and the item is marked as found.
		touch(MotionEvent.ACTION_UP, 240, 400);
		assertEquals(1, game.current);
		assertTrue(zero.isfound);
	}

	@Test
	public void soundToggleSilencesTheNumbers() {
		launch();
		game.ibAudio.performClick();
		assertFalse(MyStore_Mode.getAudio(game));
		assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.noaudio, shadowOf(game.ibAudio.getDrawable()).getCreatedFromResId());
		start(R.id.b5);
		tapItem(0);
		assertEquals(1, game.current);
		// With sound off, a correct tap still counts, but nothing is spoken.
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		game.ibAudio.performClick();
		assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.audio, shadowOf(game.ibAudio.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void modePanelFreezesTheRound() {
		launch();
		start(R.id.b20);
		game.bMode.performClick();
		assertEquals(View.VISIBLE, game.vGameOver.getVisibility());
		assertEquals("[Touch 20] Best time 999.00", game.tvBestScore.getText().toString());
		double time = game.score;
		idle(1000);
		// Opening the mode panel mid-round freezes the round: the score does not change over a
		// second.
		assertEquals(time, game.score, 0);
	}

	@Test
	public void pauseMenuHoldsTheRoundUntilResume() {
		launch();
		start(R.id.b5);
		controller.pause();
		controller.resume();
		double time = game.score;
		idle(1000);
		// After a pause and resume the round stays held, and the start panel stays hidden.
		assertEquals(time, game.score, 0);
		assertEquals(View.INVISIBLE, game.vGameOver.getVisibility());

		tap(240, 380);
		idle(1000);
		// A tap at (240, 380) lets the round run again; over a second the time grows by more than
		// 0.5.
		assertTrue(game.score > time + 0.5);

		controller.pause();
		controller.resume();
		tap(240, 420);
		// After another pause, a tap at (240, 420) finishes the activity.
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitFinishesAndBackOnlyHides() {
		launch();
		game.onBackPressed();
		assertFalse(game.isFinishing());
		// Back only moves the task behind others; the panel's Exit button is what finishes the
		// activity, and destroying it shuts down text-to-speech.
		assertTrue(shadowOf(game).isTaskMovedToBack());
		for (View v : game.vGameOver.getTouchables()) {
			if (v instanceof Button && "Exit".equals(((Button) v).getText().toString())) {
				v.performClick();
			}
		}
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}
}
