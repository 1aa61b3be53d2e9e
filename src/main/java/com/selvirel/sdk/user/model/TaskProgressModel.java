/*
 * Mutable counter pair for a reward-video unlock task. set replaces count and total together, and
 * nothing checks that count stays within total.
 */
package com.selvirel.sdk.user.model;

/** Progress of a large-reward unlock task: reward videos watched of the total. */
public class TaskProgressModel {

    private int count;
    private int total;

    public TaskProgressModel() {
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void set(int count, int total) {
        this.count = count;
        this.total = total;
    }

    @Override
    public String toString() {
        // For count 2 and total 5 this gives TaskProgressModel{count=2, total=5}.
        return "TaskProgressModel{count=" + count + ", total=" + total + "}";
    }
}
