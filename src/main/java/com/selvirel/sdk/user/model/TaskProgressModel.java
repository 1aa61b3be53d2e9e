package com.selvirel.sdk.user.model;

/** Progress of a large-reward unlock task. */
public class TaskProgressModel {

    private int count;
    private int total;

    public TaskProgressModel() {
    }

    @Override
    public String toString() {
        return "TaskProgressModel{count=" + count + ", total=" + total + "}";
    }
}
