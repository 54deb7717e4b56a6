/*
 * Collects timing statistics per string key: each key gets one Entry holding count, total,
 * minimum, maximum and mean of the times reported to it. Times arrive directly through
 * addOccurrence or from a Monitor, which measures with System.nanoTime from startProfile until it
 * is stopped or closed, then reports elapsed microseconds to the Profiler that created it. The map
 * is locked only for lookup and insertion, and each Entry synchronizes its own updates.
 */
package pl.dormezo.hyperon.common.profiler;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Profiler {

    /**
     * Created only by Profiler.addOccurrence; until its first occurrence minTime stays at
     * Long.MAX_VALUE so any real time replaces it.
     */
    public final class Entry {

        private final String key;

        private int count = 0;

        private long totalTime = 0L;

        private long minTime = Long.MAX_VALUE;

        private long maxTime = 0L;

        private double avgTime = 0D;

        private Entry(final String key) {
            this.key = Preconditions.checkNotNull(key);
        }

        /**
         * Example: times 100 then 250 give count 2, totalTime 350, minTime 100, maxTime 250 and
         * avgTime 175.0; the double cast keeps the mean from truncating.
         */
        synchronized public void addOccurrence(final long time) {
            count++;
            totalTime += time;

            if (minTime > time) {
                minTime = time;
            }

            if (maxTime < time) {
                maxTime = time;
            }

            avgTime = totalTime / (double) count;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("key", key).add("count", count).add("totalTime",
                totalTime).add("minTime", minTime).add("maxTime", maxTime).add("avgTime", avgTime).toString();
        }

        public String getKey() {
            return key;
        }

        public int getCount() {
            return count;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public long getMinTime() {
            return minTime;
        }

        public long getMaxTime() {
            return maxTime;
        }

        public double getAvgTime() {
            return avgTime;
        }
    }

    /**
     * Suits try-with-resources: close stops it, so the block is reported even when it throws.
     * endTime stays null while running, and a Monitor stops only once.
     */
    public final class Monitor implements AutoCloseable {

        private final String key;

        private final long startTime;

        private Long endTime;

        private Monitor(final String key) {
            this.key = Preconditions.checkNotNull(key);
            startTime = System.nanoTime();
        }

        public String getKey() {
            return key;
        }

        
        public long getActTime() {
            return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - startTime);
        }

        
        /**
         * Valid only after stopProfile; the nanosecond span is truncated to whole microseconds, so
         * 1,999 ns counts as 1.
         */
        public long getTotalTime() {
            if (endTime == null) {
                throw new IllegalStateException(String.format("profiler monitor for key {%S} is now running", key));
            }
            return TimeUnit.NANOSECONDS.toMicros(endTime - startTime);
        }

        
        public void stopProfile() {
            if (endTime != null) {
                throw new IllegalStateException(String.format("profiler monitor for key {%s} was already stopped", key));
            }

            // endTime must be set before reporting, since getTotalTime throws while it is null; a
            // second stop or close throws instead of recording twice.
            this.endTime = System.nanoTime();
            // Profiler.this ties the report to the creating Profiler, even if that Profiler was
            // since removed from ProfilerManager.
            Profiler.this.addOccurrence(key, getTotalTime());
        }

        @Override
        public void close() {
            this.stopProfile();
        }

        @Override
        public String toString() {
            MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
            helper.add("key", key);
            if (endTime != null) {
                helper.add("totalTime", getTotalTime());
            } else {
                helper.add("actTime", getActTime());
            }
            return helper.toString();
        }
    }

    private final String name;

    /**
     * HashMap is not thread-safe, so every access is wrapped in synchronized (entries).
     */
    private final Map<String, Entry> entries = new HashMap<>();

    public Profiler(final String name) {
        this.name = Preconditions.checkNotNull(name);
    }

    
    /**
     * Returns null for a key with no recorded occurrence; nothing is created here.
     */
    public Entry getEntry(final String key) {
        synchronized (entries) {
            return entries.get(key);
        }
    }

    /**
     * A copy of the entries gathered so far, one per key.
     */
    public Collection<Entry> getEntries() {
        synchronized (entries) {
            return new ArrayList<>(entries.values());
        }
    }

    
    /**
     * The entry is looked up and, on first use of a key, created under a lock, so two threads
     * never each create one.
     */
    public void addOccurrence(final String key, final long time) {
        Entry entry;

        synchronized (entries) {
            entry = entries.get(key);
            if (entry == null) {
                // A null key fails here, because the Entry constructor rejects it.
                entry = new Entry(key);
                entries.put(key, entry);
            }
        }

        // Updated outside the map lock; a reader may briefly see the new entry with count 0.
        entry.addOccurrence(time);
    }

    
    /**
     * Nothing is registered until the returned Monitor stops, so a Monitor never stopped leaves no
     * entry.
     */
    public Monitor startProfile(final String key) {
        return new Monitor(key);
    }

    
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }

    
    public void clear(final String key) {
        synchronized (entries) {
            entries.remove(key);
        }
    }

    @Override
    
    public String toString() {
        final int keyFieldLength = 70;
        final int countFieldLength = 10;
        final int timeFieldLength = 15;

        StringBuilder sb = new StringBuilder();

        sb.append("Profiler{").append(name).append('}');
        sb.append('\n').append(Strings.padEnd("key", keyFieldLength, ' '));
        sb.append('|').append(Strings.padEnd("count", countFieldLength, ' '));
        // Totals are shown in milliseconds and the other columns in microseconds, the unit Monitor
        // reports.
        sb.append('|').append(Strings.padEnd("total[ms]", timeFieldLength, ' '));
        sb.append('|').append(Strings.padEnd("min[us]", timeFieldLength, ' '));
        sb.append('|').append(Strings.padEnd("max[us]", timeFieldLength, ' '));
        sb.append("|avg[us]");

        // Iterates over a snapshot, so concurrent additions don't disturb the loop; row order
        // follows the HashMap and is not sorted.
        for (final Entry entry : getEntries()) {

            sb.append('\n').append(Strings.padEnd(entry.getKey(), keyFieldLength, ' '));
            sb.append('|').append(Strings.padEnd(Integer.toString(entry.getCount()), countFieldLength, ' '));
            // Microseconds to milliseconds truncates: a total of 2,500 us prints as 2.
            sb.append('|').append(Strings.padEnd(Long.toString(
                TimeUnit.MICROSECONDS.toMillis(entry.getTotalTime())), timeFieldLength, ' '));
            sb.append('|').append(Strings.padEnd(Long.toString(entry.getMinTime()), timeFieldLength, ' '));
            sb.append('|').append(Strings.padEnd(Long.toString(entry.getMaxTime()), timeFieldLength, ' '));
            sb.append('|').append(entry.getAvgTime());
        }
        return sb.toString();
    }
}
