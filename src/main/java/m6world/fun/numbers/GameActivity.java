/*
 * Runs a timed counting game: the player must find numbered rings in ascending order from 0, and
 * the time taken is the score. onCreate wires the Android overlay (mode spinner, audio toggle,
 * round buttons, game-over panel), and the engine callbacks then load textures and fonts, build a
 * scene with a per-frame handler, and attach 51 MyItem rings. startGame arms a round by picking
 * how many rings to show, MyItem.check advances current, and the frame handler calls gameOver once
 * the last ring has shrunk away. The update thread and the UI thread both touch round state, so
 * startGame, the end check and the game-over panel all lock on lock.
 */
package m6world.fun.numbers;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import m6world.MyStore;
import m6world.MyStore_Mode;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.color.Color;

public class GameActivity extends LayoutGameActivity implements MenuScene.IOnMenuItemClickListener {

	/**
	 * buttons holds the six round buttons, animated together whenever the mode changes.
	 */
	View vGameOver, buttons[];
	TextView tvYouScored, tvBestScore, tvScore;
	protected static final int MENU_RESET = 0;
	protected static final int MENU_QUIT = 1;
	private static int CAMERA_WIDTH = 480;
	private static int CAMERA_HEIGHT = 800;
	Spinner spMode;
	MyAdmob admob;
	ImageButton ibAudio;
	Button bMode;
	Camera camera;
	/**
	 * current is the next value the player must find; itemsCount is how many rings the round uses,
	 * covering values 0 to itemsCount - 1.
	 */
	public int current = 0, itemsCount = 6;
	Font tFont;
	Random rand = new Random();
	public Text tText;
	MenuScene menuScene;
	List<MyItem> items;
	Scene scene;
	Object lock = new Object();
	/**
	 * Elapsed seconds for the current round, added to every frame.
	 */
	double score;
	Speech speech;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		speech = new Speech(this);
		vGameOver = findViewById(R.id.vGameOver);
		tvYouScored = (TextView) findViewById(R.id.tvYouScored);
		tvBestScore = (TextView) findViewById(R.id.tvBestScore);
		tvScore = (TextView) findViewById(R.id.tvScore);
		ibAudio = (ImageButton) findViewById(R.id.ibAudio);
		bMode = (Button) findViewById(R.id.bModes);
		buttons = new View[] { findViewById(R.id.b5), findViewById(R.id.b10),
				findViewById(R.id.b20), findViewById(R.id.b30),
				findViewById(R.id.b40), findViewById(R.id.b50) };
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		admob = new MyAdmob(this, (LinearLayout) findViewById(R.id.admob));
		spMode = (Spinner) findViewById(R.id.spMode);
		// Android calls this once with the initial selection set in onCreate. firstSelect skips
		// storing the mode that first time, so only later choices by the user are saved.
		spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (!firstSelect) {
					MyStore_Mode.setMode(getApplicationContext(), position);
				} else {
					firstSelect = false;
				}
				animateButtons();
				setBackground();
				setbMode();
				setTextScore();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// These run before the adapter is set, so the label and best-time text start from the
		// stored mode.
		setbMode();
		setAudio();
		setTextScore();
		try {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.mode,
							R.layout.spinner_item);
			spMode.setAdapter(adapter);
			// Setting the adapter selects position 0, so the stored mode is selected after it.
			spMode.setSelection(MyStore_Mode.getMode(getApplicationContext()));
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the label from the stored mode and item count. For example, mode 0 with 11 stored
	 * items gives "Touch 10", the highest number in that round.
	 */
	void setbMode() {
		bMode.setText((MyStore_Mode.getMode(getApplicationContext()) == 0 ? "Touch "
				: "Move ")
				+ (MyStore.getItemCount(getApplicationContext()) - 1));
		bMode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttons));
	}

	/**
	 * Builds the bold black 50px font for the on-screen counter tText, which onPopulateScene
	 * creates.
	 */
	void setFont() {
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(
				getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tFont = new Font(getFontManager(), mFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50, true,
				Color.BLACK);

		getTextureManager().loadTexture(mFontTexture);
		getFontManager().loadFont(tFont);
	}

	void animateButtons() {
		for (View v : buttons) {
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.buttons));
		}
	}

	@Override
	protected void onPause() {
		admob.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		speech.destroy();
		super.onDestroy();
	}

	@Override
	synchronized protected void onResume() {
		super.onResume();
		admob.resume();
	}

	public float getWidth() {
		return CAMERA_WIDTH;
	}

	public float getHeight() {
		return CAMERA_HEIGHT;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		setMultiTouch(engineOptions);
		return engineOptions;
	}

	/**
	 * Requests multi-touch input. The result of the distinct-touch query is not used.
	 */
	private void setMultiTouch(EngineOptions engineOptions) {
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		if (MultiTouch.isSupported(this)) {
			MultiTouch.isSupportedDistinct(this);
		}
	}

	/**
	 * The opener reads the asset each time the texture is loaded, so filepath must name a file
	 * under assets. load() is called here so that the returned texture is ready for region
	 * extraction.
	 */
	public ITexture getTexture(final String filepath) throws IOException {
		ITexture texture = new BitmapTexture(getTextureManager(),
				new IInputStreamOpener() {
					@Override
					public InputStream open() throws IOException {
						return getAssets().open(filepath);
					}
				});
		texture.load();
		return texture;
	}

	private ITextureRegion trbg0, trbg1;

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// createFont must run before onCreateScene, because createMenuScene builds its items with
		// mFont.
		createFont();
		trbg0 = TextureRegionFactory.extractFromTexture(getTexture("gfx/bg1.jpg"));
		trbg1 = TextureRegionFactory.extractFromTexture(getTexture("gfx/bg0.jpg"));
		trItem = TextureRegionFactory.extractFromTexture(getTexture("gfx/ringg.png"));
		trCenter = TextureRegionFactory.extractFromTexture(getTexture("gfx/centerby.png"));
		setFont();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		scene = new Scene();
		menuScene = createMenuScene();
		scene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, trbg0, getVertexBufferObjectManager())));
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		// Per-frame handler. It adds the frame time to score and detects the end of a round.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				try {
					score += pSecondsElapsed;
					updateScore();
					// When current equals itemsCount, every value has been found, and items.size()
					// - current indexes the last one (value itemsCount - 1). For example, with 51
					// items and itemsCount 6 this is index 45, value 5. The round ends only after
					// that ring's shrink animation reaches scale 0.
					if (current == itemsCount
							&& items.get(items.size() - current).getWidthScaled() == 0) {
						// Freezing the scene first stops this check from firing on later frames.
						// The check of current under lock skips gameOver if startGame has reset
						// the round in between.
						scene.setIgnoreUpdate(true);
						synchronized (lock) {
							if (current > 0) {
								gameOver(mode, itemsCount);
							}
						}
					}
				} catch (Exception e) {

				}
			}
		});
		pOnCreateSceneCallback.onCreateSceneFinished(scene);
	}

	int mode;

	/**
	 * Mode 0 uses trbg0 and any other mode uses trbg1. The mode is also cached in the mode field
	 * that gameOver reads.
	 */
	public void setBackground() {
		try {
			mode = MyStore_Mode.getMode(getApplicationContext());
			scene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, (mode == 0 ? trbg0
					: trbg1), getVertexBufferObjectManager())));
		} catch (Exception e) {

		}
	}

	private Sprite sCenter;

	@Override
	public void onPopulateScene(Scene scene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Index i holds value 50 - i, so value v sits at index 50 - v. startGame and the end check
		// rely on this.
		items = new ArrayList<MyItem>();
		// The text holds up to 3 characters, enough for the counter's highest value, 51.
		tText = new Text(10, 10, tFont, "0", 3, getVertexBufferObjectManager());
		scene.attachChild(tText);
		float centerSize = 220;
		// A 220px square centred horizontally, with its top at 400 - 73.3 px. It spans y ≈ 327 to
		// 547, so it covers the screen centre (240, 400) that MyItem tests when a dragged ring is
		// dropped.
		sCenter = new Sprite(getWidth() / 2 - centerSize / 2, getHeight() / 2
				- centerSize / 3, centerSize, centerSize, trCenter,
				getVertexBufferObjectManager());
		scene.attachChild(sCenter);
		for (int i = 0; i <= 50; i++) {
			items.add(new MyItem(this, (50 - i), trItem,
					getVertexBufferObjectManager()));
			scene.attachChild(items.get(i));
		}
		// Touch areas are registered in reverse list order, starting with value 0.
		for (int i = items.size() - 1; i >= 0; i--) {
			scene.registerTouchArea(items.get(i));
		}
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	private Font mFont;

	/**
	 * Loads the asset font used for the pause-menu items.
	 */
	private void createFont() {
		ITexture mFontTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(getFontManager(), mFontTexture,
				getAssets(), "font/Plok.ttf", 66, true,
				getResources().getColor(R.color.darkblue));
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mFont.load();
	}

	/**
	 * Pause menu shown as a child scene by onResumeGame. Its item IDs are handled in
	 * onMenuItemClicked.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(camera);

		final IMenuItem resetMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_RESET, mFont, "RESUME",
						getVertexBufferObjectManager()), Color.BLACK,
				Color.WHITE);
		resetMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		final IMenuItem quitMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(MENU_QUIT, mFont, "Exit",
						getVertexBufferObjectManager()), Color.BLACK,
				Color.WHITE);
		quitMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		menuScene.addMenuItem(resetMenuItem);
		menuScene.addMenuItem(quitMenuItem);

		menuScene.buildAnimations();
		menuScene.setBackgroundEnabled(false);
		menuScene.setOnMenuItemClickListener(this);

		return menuScene;
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean handled = true;
		switch (pMenuItem.getID()) {
		case MENU_RESET:
			resume();
			break;
		case MENU_QUIT:
			finish();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Closes the pause menu and unfreezes the scene, so the timer and the end check run again.
	 */
	private void resume() {
		scene.clearChildScene();
		menuScene.reset();
		scene.setIgnoreUpdate(false);
	}

	private ITextureRegion trItem, trCenter;

	protected int getLayoutID() {
		return R.layout.game_layout;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.SurfaceViewId;
	}

	/**
	 * The best time is stored and read using the activity's mode and itemsCount fields.
	 * MyStore.setBestScore reports whether score set a new best, and that choice decides whether
	 * the best-time line animates and gets the "New " prefix.
	 */
	public void gameOver(final int mode, final int itemCount) {
		updateScore();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					findViewById(R.id.SurfaceViewId);
					showGameOver();
					boolean isnewbest = MyStore.setBestScore(
							getApplicationContext(), GameActivity.this.mode, itemsCount, score);
					tvYouScored.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.repeat));
					if (isnewbest)
						tvBestScore.startAnimation(AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.repeat));
					String bestText = String.format(Locale.US, "%.2f",
							MyStore.getBestScore(getApplicationContext(), GameActivity.this.mode,
									itemsCount));
					tvBestScore.setText((isnewbest ? "New " : "") + "["
							+ bMode.getText() + "] " + "Best time " + bestText);
					tvYouScored.setText(String.format(Locale.US, "You timed %.2f",
							score));
				}
			}
		});
	}

	/**
	 * Uses the one-argument MyStore.getBestScore, and labels it with the current mode button text.
	 */
	public void setTextScore() {
		tvBestScore.setText(String.format(Locale.US, "[" + bMode.getText()
				+ "] Best time %.2f", MyStore.getBestScore(this)));
		tvYouScored.setText("[" + bMode.getText() + "]");
	}

	/**
	 * Shows the overlay and hides all scene children, so rings from a finished or paused round are
	 * not drawn behind the panel.
	 */
	private void showGameOver() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				vGameOver.startAnimation(AnimationUtils.loadAnimation(
						GameActivity.this, R.anim.gameover));
				vGameOver.setVisibility(View.VISIBLE);
				scene.setChildrenVisible(false);
			}
		});
	}

	/**
	 * Only every second call posts a text update; calls 0, 2, 4… post and the odd ones do nothing.
	 * This halves the UI posts coming from the frame handler.
	 */
	public void updateScore() {
		if (updateCalls++ % 2 == 0)
			tvScore.post(new Runnable() {
				@Override
				public void run() {
					tvScore.setText(String.format(Locale.US, "%.2f",
							score));
				}
			});
	}

	/**
	 * Loop that refreshes the score text every 100 ms until running is set to false.
	 */
	class Work extends Thread {
		boolean running = true;

		@Override
		public void run() {
			while (running)
				try {
					updateScore();
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}

	private void setAudio() {
		boolean audio = MyStore_Mode.getAudio(GameActivity.this);
		ibAudio.setImageResource(audio ? R.drawable.audio : R.drawable.noaudio);
		toast(audio ? "Sound on" : "Sound off");
	}

	/**
	 * Click handler for the audio button: it flips the stored setting, then refreshes the icon and
	 * shows a toast.
	 */
	public void setAudio(View v) {
		MyStore_Mode.setAudio(GameActivity.this);
		setAudio();
	}

	void toast(String str) {
		Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
	}

	private boolean firstSelect = true;

	/**
	 * Click handler for the modes button: it freezes the round and shows the panel with the mode's
	 * best time.
	 */
	public void showModeActivity(View v) {
		try {
			scene.setIgnoreUpdate(true);
			showGameOver();
			setTextScore();
		} catch (Exception e) {

		}
	}

	public void exit(View v) {
		finish();
	}

	/**
	 * Resets the round and enables the first itemsCount rings. Each button maps to one more than
	 * its number, because values start at 0; for example b10 gives 11 rings, values 0–10.
	 */
	public void startGame(View v) {
		synchronized (lock) {
			vGameOver.setVisibility(View.INVISIBLE);
			current = 0;
			score = 0;
			// MyItem.mode is static and shared by every ring, so it is set here, before any ring
			// moves.
			mode = MyItem.mode = MyStore_Mode.getMode(getApplicationContext());
			switch (v.getId()) {
			case R.id.b5:
				itemsCount = 6;
				break;
			case R.id.b10:
				itemsCount = 11;
				break;
			case R.id.b20:
				itemsCount = 21;
				break;
			case R.id.b30:
				itemsCount = 31;
				break;
			case R.id.b40:
				itemsCount = 41;
				break;
			case R.id.b50:
				itemsCount = 51;
				break;
			}
			MyStore.setItemCount(getApplicationContext(), itemsCount);
			setbMode();
			scene.reset();
			resume();
			sCenter.setVisible(mode == 1);
			// Offset i counts from the end of the list, so the ring at items.size() - 1 - i has
			// value i. Only values below itemsCount are armed; the rest are hidden and stop
			// updating.
			for (int i = 0; i < items.size(); i++) {
				items.get(i).isfound = false;
				if (i < itemsCount) {
					items.get(items.size() - 1 - i).setItem();
					if (mode == 1) {
						// In drag mode, a ring is re-rolled until it overlaps neither the centre
						// target nor the counter text. This could loop for a long time only if no
						// free spot existed.
						while (items.get(items.size() - 1 - i).collidesWith(
								sCenter)
								|| items.get(items.size() - 1 - i)
										.collidesWith(tText)) {
							items.get(items.size() - 1 - i).setXY();
						}
					}
				} else {
					items.get(items.size() - 1 - i).setIgnoreUpdate(true);
					items.get(items.size() - 1 - i).setVisible(false);
				}
			}
		}

	}

	int updateCalls = 0;
	boolean isInit = true;

	/**
	 * On the first resume the scene is frozen, so the panel shows instead of a running round. On
	 * later resumes a frozen scene shows the panel again, and a running round is paused behind the
	 * menu.
	 */
	@Override
	synchronized public void onResumeGame() {
		super.onResumeGame();
		if (isInit) {
			scene.setIgnoreUpdate(true);
		}
		if (scene.isIgnoreUpdate()) {
			showGameOver();
		} else {
			if (!isInit) {
				scene.setChildScene(menuScene, false, true, true);
			}
		}
		isInit = false;
	}

	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
