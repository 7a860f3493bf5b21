/*
 * A numbered ring sprite that animates itself every frame and reports taps or drops to
 * GameActivity.check logic through check. In mode 0 rings bounce around the screen and a tap
 * counts. In mode 1 rings ease toward a random target, and the player drags one onto the screen
 * centre. A correctly chosen ring sets isfound, and move then shrinks it to scale 0, which is the
 * condition GameActivity's frame handler waits for.
 */
package m6world.fun.numbers;

import android.graphics.Typeface;

import java.util.Random;

import m6world.MyStore_Mode;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MyItem extends Sprite {
	int value;
	public boolean isfound;
	float scaleValue;
	float grow;
	/**
	 * True while the player drags this ring in mode 1; it stops move from easing the ring back.
	 */
	boolean touching;
	float speed;
	Font mFont;
	Text buttonText;
	GameActivity game;
	Object lock;
	float targetX, targetY;

	public MyItem(GameActivity game, int ivalue,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(game.getWidth() / 2, game.getHeight() / 2, 111, 111,
				pTextureRegion, pVertexBufferObjectManager);
		// dx and dy each have a magnitude from 0.2 to 1.2 pixels per frame, with a random sign.
		dy = sign() * (rand.nextFloat() + 0.2f);
		scaleValue = 2;
		grow = 0;
		speed = 1 / 20.0f;
		touching = false;
		lock = new Object();
		setVisible(false);
		this.game = game;
		value = ivalue;
		// Each ring builds its own font texture inside setText to draw its number.
		setText();
	}
	
	public float dx = sign() * (rand.nextFloat() + 0.2f), dy;

	static int sign() {
		return rand.nextInt(2) == 0 ? 1 : -1;
	}

	static Random rand = new Random();
	public static int mode = 1;

	/**
	 * Runs once per frame. A found ring loses 0.05 scale per frame: from setItem's 1.5 it reaches
	 * 0 after 30 frames. Otherwise it grows by 0.03 per frame from 0, reaching full size in 34
	 * frames.
	 */
	public void move() {
		if (isfound) {
			scaleValue -= 0.05;
			setScale(Math.max(0, scaleValue));
		} else {
			if (grow < 1) {
				grow += 0.03;
			} else {
				if (mode == 0)
					grow = 1;
			}
			setScale(grow);
			float x = getX(), y = getY();
			if (mode == 0) {
				// The direction flips when the next step would cross an edge, so the ring stays
				// inside the 480×800 camera.
				if (x + dx < 0 || x + dx + getWidth() > game.getWidth())
					dx = -dx;
				if (y + dy < 0 || y + dy + getHeight() > game.getHeight())
					dy = -dy;
				setPosition(x + dx, y + dy);
			} else if (mode == 1) {
				if (!touching) {
					// ease back toward the assigned target position
					if (y != targetY) {
						// Each frame covers 1/20 of the remaining distance: 100 px away gives a 5
						// px step, then 4.75 px, and so on.
						y += (targetY - y) * speed;
					}
					if (x != targetX) {
						x += (targetX - x) * speed;
					}
					setPosition(x, y);
				}
			}
		}
	}

	/**
	 * The ring is placed directly at a random spot that keeps it fully on screen. The spot is also
	 * saved as the target that mode 1 eases back to after a drag.
	 */
	public void setXY() {
		setX(targetX = (rand.nextFloat()) * (game.getWidth() - (getWidth())));
		setY(targetY=
				(rand.nextFloat()) * (game.getHeight() - (getHeight())));
	}

	public void setItem() {
		setXY();
		setWidth(100);
		setHeight(100);
		grow = 0;
		setScale(grow);
		scaleValue = 1.5f;
		setVisible(true);
	}

	void setFont() {
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(
				game.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = new Font(game.getFontManager(), mFontTexture,
				Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 50, true,
				Color.WHITE);
		game.getTextureManager().loadTexture(mFontTexture);
		game.getFontManager().loadFont(mFont);
	}

	void setText() {
		setFont();
		buttonText = new Text(0, 0, this.mFont, value + "",
				game.getVertexBufferObjectManager());
		buttonText.setPosition((getWidth() - buttonText.getWidth()) / 2,
				(getHeight() - buttonText.getHeight()) / 2);
		buttonText.setColor(Color.WHITE);
		attachChild(buttonText);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
		case TouchEvent.ACTION_MOVE:
			if (mode == 1) {
			touching = true;
			grow = 1.2f;
			setScale(grow);
			setPosition(pSceneTouchEvent.getX() - getWidth() / 2,
					pSceneTouchEvent.getY() - getHeight() / 2);
			}
			break;
		case TouchEvent.ACTION_UP:
			if (mode == 1) {
			// A drop counts only if the ring covers the screen centre. A ring that misses, or is
			// checked with the wrong value, has touching cleared and drifts back to its target.
			if (contains(game.getWidth() / 2, game.getHeight() / 2)) {
				check();
			} else
				touching = false;
			grow = 1;
			setScale(grow);
			}
			break;
		}
		if (mode == 0 && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			check();
		}
		return true;
	}

	private void check() {
		// Only a visible, not-yet-found ring whose value is the next expected one counts. For
		// example, with current 3, touching "3" sets current to 4 and shows "4".
		if (!isfound && isVisible() && value == game.current) {
			game.current++;
			game.tText.setText(game.current + "");
			isfound = true;
			if(MyStore_Mode.isAudio)
			game.speech.speak(value+"");
		}
		else touching=false;
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		move();

		super.onManagedUpdate(pSecondsElapsed);
	}
}
