/*
 * Checks PerformanceStatistics, which takes each event's start and end times and reports the
 * average duration and the event rates over a moving window. The tests feed it events at fixed
 * offsets from now and compare the figures.
 */
package com.galletro.utilities.jmx.statistics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PerformanceStatisticsTest {

	@Test
	public void ratesAndAverageDurationOverTheWindow() {
		PerformanceStatistics stats = new PerformanceStatistics();
		long now = System.currentTimeMillis();
		stats.event(now - 30000, now - 30000);        // seeds the window start
		stats.event(now - 15000, now - 14980);
		stats.event(now - 15000, now - 14960);        // same slot as the one before

		// The seed event has zero duration and is not counted. The other two last 20 and 40 ms,
		// which averages (20+40)/2 = 30.
		assertEquals(30f, stats.getAverageDurationMillis(), 0.01f);
		// Two counted events over the 30 seconds since the seed make 4 per minute, or 2/30 per
		// second.
		assertEquals(4f, stats.getEventsPerMinute(), 0.1f);
		assertEquals(2f / 30, stats.getEventsPerSecond(), 0.01f);
	}

	@Test
	public void eventsOlderThanTheWindowAreDropped() {
		PerformanceStatistics stats = new PerformanceStatistics(10, 1000L);
		// With no events, the rate is 0 rather than a division by zero.
		assertEquals(0f, stats.getEventsPerSecond(), 0f);
		long now = System.currentTimeMillis();
		stats.event(now - 5000, now - 5000);
		stats.event(now - 4000, now - 3990);

		// With this window, events 4 and 5 seconds old have already dropped out, so both figures
		// are back to 0.
		assertEquals(0f, stats.getAverageDurationMillis(), 0f);
		assertEquals(0f, stats.getEventsPerMinute(), 0f);
	}
}
