/*
 * Tests the saved game data in MyStore and MyStore_Mode, and the string lookups in Values, using
 * the Robolectric application as context. MyStore_Mode.isAudio is a static field, so it outlives
 * each test and is set back to on afterwards.
 */
package m6world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void audioOn() {
		MyStore_Mode.isAudio = true;
	}

	@Test
	public void bestTimeIsKeptPerModeAndCountAndOnlyFalls() {
		// 999 is returned when nothing has been stored for that mode and count.
		assertEquals(999, MyStore.getBestScore(ctx, 0, 6), 0);
		assertTrue(MyStore.setBestScore(ctx, 0, 6, 12.5));
		// Only a strictly lower time is stored: an equal 12.5 or a worse 20 returns false.
		assertFalse(MyStore.setBestScore(ctx, 0, 6, 12.5));
		assertFalse(MyStore.setBestScore(ctx, 0, 6, 20));
		assertEquals(12.5, MyStore.getBestScore(ctx, 0, 6), 0);
		assertEquals(999, MyStore.getBestScore(ctx, 1, 6), 0);
		assertEquals(999, MyStore.getBestScore(ctx, 0, 11), 0);

		MyStore.setItemCount(ctx, 6);
		// The short forms use the stored item count, here 6, and mode 0.
		assertEquals(12.5, MyStore.getBestScore(ctx), 0);
		assertTrue(MyStore.setBestScore(ctx, 3));
		assertEquals(3, MyStore.getBestScore(ctx, 0, 6), 0);
	}

	@Test
	public void eachModeHasItsOwnStore() {
		MyStore.setItemCount(ctx, 21);
		MyStore_Mode.setMode(ctx, 1);
		// Mode 1 keeps a separate store, in which the item count starts at 6 instead of the 21 set
		// in mode 0.
		assertEquals("1_STORE_08", MyStore_Mode.getMyStoreName(ctx));
		assertEquals(6, MyStore.getItemCount(ctx));
		MyStore_Mode.setMode(ctx, 0);
		assertEquals(21, MyStore.getItemCount(ctx));
	}

	@Test
	public void levelsRiseByFive() {
		assertEquals(5, MyStore.getTo(ctx));
		// The level starts at 5, and nextLevel adds 5 to the stored value.
		assertEquals(10, MyStore.nextLevel(ctx));
		MyStore.setTo(ctx, 40);
		assertEquals(45, MyStore.nextLevel(ctx));
	}

	@Test
	public void scoreListKeepsTheTwelveLowestInOrder() {
		for (int i = 14; i >= 1; i--) {
			MyStore.setScores(5, ctx, i);
		}
		// Fourteen times go in from 14 down to 1; only the twelve lowest are kept, in ascending
		// order.
		assertEquals(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 11.0, 12.0),
				MyStore.getScores(5, ctx));
		assertTrue(MyStore.getScores(10, ctx).isEmpty());

		MyStore.setString(ctx, "07", "1.5,x,3");
		// The key "07" is what getScores(7) reads. Reading stops at the first entry that fails to
		// parse, so "1.5,x,3" gives only 1.5 and the 3 is dropped.
		assertEquals(Arrays.asList(1.5), MyStore.getScores(7, ctx));
	}

	@Test
	public void audioToggles() {
		assertTrue(MyStore_Mode.getAudio(ctx));
		MyStore_Mode.setAudio(ctx);
		assertFalse(MyStore_Mode.isAudio);
		assertFalse(MyStore_Mode.getAudio(ctx));
		MyStore_Mode.setAudio(ctx);
		assertTrue(MyStore_Mode.getAudio(ctx));
	}

	@Test
	public void valuesLookUpStrings() {
		assertEquals("Fantastic!", Values.fantastic(ctx));
		assertEquals("Excellent!", Values.excellent(ctx));
		assertEquals("Excellent!", Values.getStringRes(ctx, m6world.fun.numbers.R.string.excellent));
		assertEquals(ctx.getString(m6world.fun.numbers.R.string.touch), Values.touch(ctx));
		assertEquals(ctx.getString(m6world.fun.numbers.R.string.move), Values.move(ctx));
	}
}
