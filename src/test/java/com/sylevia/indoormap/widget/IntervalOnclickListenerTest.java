/*
 * Counts the clicks that pass through IntervalOnclickListener with a 500 ms interval while
 * advancing Robolectric's main-looper clock. Two clicks at 0 ms and one at 400 ms give one call,
 * and a click at 600 ms, past the interval, gives the second.
 */
package com.sylevia.indoormap.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalOnclickListenerTest {

	@Test
	public void dropsClicksInsideItsInterval() {
		AtomicInteger clicks = new AtomicInteger();
		IntervalOnclickListener listener = new IntervalOnclickListener(clicks::incrementAndGet, 500);
		listener.onClick(null);
		listener.onClick(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		listener.onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clicks.get());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		listener.onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, clicks.get());
	}
}
