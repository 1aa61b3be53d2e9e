/*
 * Sends HEAD requests over a copy of the domain list on a background thread and queues the domains
 * that answer, in list order. nextDomain hands them out one by one and skips the current base URL.
 * The exhausted flag turns true when the queue runs dry and false again on onSuccess or reset.
 * needsReset reports that flag.
 */
package com.selvirel.sdk.network.domain;

import com.selvirel.sdk.UrlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Probes the domain list in the background and hands out the reachable ones, in list order, to
 * DomainManager when it must switch. Mode 2 (main process) probes all, mode 1 stops at the first.
 */
public class HttpCheckManager {

    private final Queue<String> reachable = new ConcurrentLinkedQueue<>();
    private volatile boolean exhausted;
    private volatile boolean checking;

    public void startCheck(List<String> domains, int mode) {
        if (checking) {
            return;
        }
        checking = true;
        // The copy means later changes to the caller's list do not affect this round.
        List<String> list = new ArrayList<>(domains);
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
            // Clearing inside the thread drops the previous round's results only when the new
            // round actually starts.
            reachable.clear();
            for (String domain : list) {
                // Any HTTP response counts as reachable, even an error status; only exceptions,
                // such as a connect timeout after 5 seconds, skip a domain.
                try (Response ignored = client.newCall(new Request.Builder().url(domain).head().build()).execute()) {
                    reachable.add(domain);
                    if (mode != 2) {
                        break;
                    }
                } catch (Exception e) {
                    // unreachable: skipped
                }
            }
            checking = false;
        }, "domain-check").start();
    }

    public void onSuccess(List<String> domains) {
        exhausted = false;
    }

    public boolean needsReset() {
        return exhausted;
    }

    public void reset() {
        exhausted = false;
    }

    /** The next reachable domain other than the current one, or null when none is left. */
    public String nextDomain() {
        String domain;
        while ((domain = reachable.poll()) != null) {
            if (!domain.equals(UrlConstants.baseUrl)) {
                return domain;
            }
        }
        exhausted = true;
        return null;
    }
}
