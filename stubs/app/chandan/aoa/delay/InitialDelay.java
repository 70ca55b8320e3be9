// Stand-in for the app-open ad manager library (not served): delay before the first app-open ad.
package app.chandan.aoa.delay;

public enum InitialDelay {
    MINUTE_2(2 * 60 * 1000L);

    private final long millis;

    InitialDelay(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
