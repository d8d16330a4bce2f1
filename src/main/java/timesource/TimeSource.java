package timesource;

/** The current time, in seconds since the epoch. */
public class TimeSource {
    private static final TimeSource INSTANCE = new TimeSource();

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    public long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
