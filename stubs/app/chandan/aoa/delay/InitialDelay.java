// Stand-in for the app-open ad manager library (not served): delay before the first app-open ad.
package app.chandan.aoa.delay;

public enum InitialDelay {
    MINUTE_2
}
