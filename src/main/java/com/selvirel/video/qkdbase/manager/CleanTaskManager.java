/*
 * Process-wide flag, kept in memory only, marking that the clean-up task has started; start sets
 * it and nothing here clears it.
 */
package com.selvirel.video.qkdbase.manager;

/**
 * The clean-up coin task: started once per process when the task list enables it.
 */
public class CleanTaskManager {

    private static final CleanTaskManager INSTANCE = new CleanTaskManager();
    private boolean started;

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }
}
