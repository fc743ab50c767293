/*
 * Tracks recent event timings in a fixed ring of reused records, where each slot holds the count
 * and summed duration of events that share one start timestamp. event merges into the newest slot
 * or advances to the next one, evicting from the oldest end once every slot is used. Each getter
 * first drops slots older than the time window, then works from running totals and the oldest kept
 * timestamp. All public methods synchronize on the instance because they share the ring indices
 * and totals.
 */
package com.galletro.utilities.jmx.statistics;

public class PerformanceStatistics {

    static class Record {
        long	timestamp;
        int		counter;
        long	duration;
    }

    /**
     * The ring is preallocated, and slots are reset and reused rather than replaced.
     */
    private Record[]	records;
    private int			historyLength;
    /**
     * first and last index the oldest and newest used slots, and size counts used slots up to
     * historyLength.
     */
    private int			first;
    private int			last;
    private int			size;
    private long        timeWindow; // milliseconds
    /**
     * These are running sums over the kept slots, decremented as slots are evicted.
     */
    private int			totalEvents = 0;
    private long		totalDuration = 0;
    /**
     * This is the timestamp of the oldest kept slot, and the rate getters measure elapsed time
     * from it.
     */
    private long		firstTimestamp = 0;
        
    public PerformanceStatistics() {
        this(1000, 60000L);
    }
    
    public PerformanceStatistics(int historyLength) {
        this(historyLength, 60000L);
    }
    
    public PerformanceStatistics(int historyLength, long timeWindow) {
        // The ring has at least two slots, so a value of 0 or 1 yields a ring of 2.
        this.historyLength = Math.max(2, historyLength);
        records = new Record[this.historyLength];
        for (int i=0; i<this.historyLength; i++) {
            records[i] = new Record();
        }
        size = 0;
        this.timeWindow	= timeWindow;
    }
    
    public synchronized float getEventsPerSecond() {
        if ( size == 0 ) {
            return 0;
        }
        purgeOldData();
        long elapsed = System.currentTimeMillis() - firstTimestamp;
        // This guards the division when the oldest timestamp equals the current millisecond.
        if ( elapsed == 0 ) {
            return 0;
        }
        // For example, 30 events with 15000 ms since firstTimestamp give 30 * 1000 / 15000 = 2.0
        // per second.
        return totalEvents * 1000.0f / elapsed;
    }
    
    public  synchronized float getEventsPerMinute() {
        if ( size == 0 ) {
            return 0;
        }
        purgeOldData();
        long elapsed = System.currentTimeMillis() - firstTimestamp;
        if ( elapsed == 0 ) {
            return 0;
        }
        // With the same totals scaled to minutes, 30 events over 15000 ms give 120.
        return totalEvents * 60000.0f / elapsed;
    }

    public synchronized float getAverageDurationMillis() {
        if ( size == 0 ) {
            return 0;
        }
        purgeOldData();
        // The first slot opens with a zero count, so the totals can be zero while size is not.
        if ( totalEvents == 0 ) {
            return 0;
        }
        // For example, 500 ms summed over 4 events averages 125 ms.
        return (float) totalDuration / totalEvents;
    }
    
    public synchronized void event(long startTime, long endTime) {
        long duration = endTime - startTime;
        // An empty ring restarts the totals and opens slot 0 at startTime.
        if ( size == 0 ) {
            totalEvents = 0;
            totalDuration = 0;
            firstTimestamp = startTime;
            first = 0;
            last  = 0;
            size	= 1;
            Record r = records[0];
            r.counter = 0;
            r.duration = 0;
            r.timestamp = startTime;
        }
        else {
            totalEvents++;
            totalDuration += duration;
            Record r = records[last];
            // An event with the same start timestamp as the newest slot merges into it instead of
            // taking a new slot.
            if ( r.timestamp == startTime ) { // in the same slot
                r.counter++;
                r.duration += duration;
            }
            else { // in the next slot
                last = (last +1 ) % historyLength;
                r = records[last];
                // When the ring is full, first moves to the slot after last, that slot's counts
                // are subtracted and cleared, and firstTimestamp takes its timestamp.
                if ( size == historyLength ) { // buffer full, overwrite oldest record
                    first = (last + 1) % historyLength;
                    Record f = records[first];
                    
                    firstTimestamp	= f.timestamp;
                    totalEvents -= f.counter;
                    totalDuration -= f.duration;
                    
                    f.counter = 0;
                    f.duration = 0;
                }
                else {
                    size++;
                }
                
                r.counter = 1;
                r.duration = duration;
                r.timestamp = startTime;
            }
        }
    }
    
    private void purgeOldData() {
        // Slots whose timestamp falls before now minus timeWindow are dropped, so with the default
        // 60000 ms window anything older than a minute goes.
        long oldestTimestamp = System.currentTimeMillis() - timeWindow;
        // Each pass advances first, shrinks size, subtracts that slot's counts and moves
        // firstTimestamp to it, stopping at a slot inside the window or when the ring is empty.
        while ( size > 0 ) {
            if ( firstTimestamp < oldestTimestamp ) {
                size--;
                first	= (first + 1) % historyLength;
            }
            else {
                break;
            }
            Record r = records[first];
            //	Remove oldest record
            totalEvents -= r.counter;
            totalDuration -= r.duration;
            r.counter =	0;
            r.duration = 0;
            firstTimestamp = r.timestamp;
        }
    }
}
