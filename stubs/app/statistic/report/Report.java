package statistic.report;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's uploader: flush() logs how many events were
 * recorded since the last flush.
 */
public class Report {
    private static final Report INSTANCE = new Report();
    private int pending;

    public static Report getInstance() {
        return INSTANCE;
    }

    synchronized void count() {
        pending++;
    }

    public synchronized void flush() {
        Log.i("Report", "flush " + pending + " events");
        pending = 0;
    }
}
