/*
 * Keeps a static registry of per-task download executors and lets only one task id run at a time.
 * Each id can own an issue pool, which is also queued in taskOrder, and a story-and-ads pool.
 * runningTaskId names the id whose pools are resumed; pools of other ids are paused until
 * finishCurrentTask, switchRunningTask or removeTask hands over. Apart from that, two lazily
 * created single-thread pools serve general issue and story work. All state lives in static fields
 * and no method locks, so every caller shares the same maps and queue.
 */
package com.garrotor.android.core.download;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadQueueManager {
    private static final String logTag = DownloadQueueManager.class.getSimpleName();
    private static PausableThreadPoolExecutor issuePool;
    private static PausableThreadPoolExecutor storyPool;
    /**
     * Ids in the order their issue pools were submitted; the head is resumed when the running task
     * finishes or is removed. Story pools never add to it.
     */
    private static Queue<String> taskOrder = new LinkedList<>();
    /**
     * An empty string means no task is running.
     */
    public static String runningTaskId = "";
    /**
     * Keyed by task id; one id may have an entry in both maps at once.
     */
    private static Map<String, PausableThreadPoolExecutor> issuePools = new HashMap<>();
    private static Map<String, PausableThreadPoolExecutor> storyPools = new HashMap<>();


    /**
     * Per-task pools are cleared first, then the two shared pools.
     */
    public static void shutdownAll() {
        removeAllDownloadTasks();
        shutdownStoryPool();
        shutdownIssuePool();

    }

    public static void executeOnIssuePool(Runnable aTask) {
        if (issuePool == null) {
            // One core thread and one maximum thread on an unbounded queue, so tasks run one at a
            // time in submission order.
            issuePool = new PausableThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>());
        }

        issuePool.execute(aTask);
    }

    public static void shutdownIssuePool() {
        if (issuePool != null) {
            // Queued tasks are dropped before shutdownNow interrupts the running one; nulling the
            // field makes the next executeOnIssuePool build a fresh pool.
            issuePool.getQueue().clear();
            issuePool.shutdownNow();
            issuePool = null;

        }
    }

    public static void executeOnStoryPool(Runnable aTask) {
        if (storyPool == null) {
            storyPool = new PausableThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>());
        }

        storyPool.execute(aTask);
    }

    public static void shutdownStoryPool() {
        if (storyPool != null) {
            storyPool.getQueue().clear();
            storyPool.shutdownNow();
            storyPool = null;

        }
    }

    // only the first submitted pool runs, later ones wait paused
    public static void submitIssue(String aId, PausableThreadPoolExecutor aIssuePool) {
        // Resubmitting an id shuts down its old pool and moves the id to the back of taskOrder.
        // Example: order [A,B] with A running; submitting A again leaves [B,A], and A resumes
        // because it is still runningTaskId.
        if (issuePools.containsKey(aId)) {
            removeIssueTask(aId);
        }
        taskOrder.add(aId);
        issuePools.put(aId, aIssuePool);
        Log.w(logTag, "submitIssuePool " + aId + ", pool count=" + issuePools.size() + ", task count=" + aIssuePool.getQueue().size());
        // Checked after insertion: a size of 2 or more means another pool is already registered,
        // so the new one waits paused unless it replaces the running one.
        if (issuePools.size() >= 2 && !runningTaskId.equals(aId)) {
            aIssuePool.pause();

        } else {
            runningTaskId = aId;
            aIssuePool.resume();

        }
    }

    public static void submitStoryAndAds(String aId, PausableThreadPoolExecutor aIssuePool) {
        if (storyPools.containsKey(aId)) {
            removeStoryTask(aId);
        }
        storyPools.put(aId, aIssuePool);
        Log.w(logTag, "submit story and ads Pool " + aId + ", pool count=" + storyPools.size() + ", task count=" + aIssuePool.getQueue().size());
        // The new pool waits only if another id is running and that id still has a registered
        // pool. Example: with A running, a story pool for B is paused, while a story pool for A
        // resumes next to A's issue pool.
        if (!runningTaskId.equals(aId) && (issuePools.containsKey(runningTaskId) || storyPools.containsKey(runningTaskId))) {
            aIssuePool.pause();
        } else {
            runningTaskId = aId;
            aIssuePool.resume();
        }
    }

    /**
     * Only an id with an issue pool can take over, and true is returned only when it was not
     * already running. The current task is paused before the new one resumes.
     */
    public static boolean switchRunningTask(String aIssueId) {
        boolean ret = false;
        if (issuePools.containsKey(aIssueId) && !runningTaskId.equals(aIssueId)) {
            pauseTask(runningTaskId);
            runningTaskId = aIssueId;
            Log.w(logTag, "change runningTask to -->" + aIssueId);
            resumeTask(aIssueId);
            ret = true;
        }
        return ret;
    }

    public static void finishCurrentTask() {

        removeIssueTask(runningTaskId);
        removeStoryTask(runningTaskId);
        // Queue.remove does nothing for an absent id, so repeating the removal after
        // removeIssueTask is harmless.
        taskOrder.remove(runningTaskId);
        if (!taskOrder.isEmpty()) {
            // resumeTask sets runningTaskId to the head only if that id still has a pool in either
            // map.
            resumeTask(taskOrder.peek());
        } else {
            runningTaskId = "";
        }
    }

    /**
     * Pauses both pools of the running id; an id with no pools is left alone.
     */
    public static void pauseRunningTask() {
        if (issuePools.containsKey(runningTaskId)) {
            Log.w(logTag, "Pause downloading issue" + runningTaskId);
            PausableThreadPoolExecutor pool = issuePools.get(runningTaskId);
            pool.pause();
        }
        if (storyPools.containsKey(runningTaskId)) {
            Log.w(logTag, "Pause downloading issue" + runningTaskId);
            PausableThreadPoolExecutor pool = storyPools.get(runningTaskId);
            pool.pause();
        }
    }

    public static void resumeRunningTask() {

        if (issuePools.containsKey(runningTaskId)) {
            Log.w(logTag, "resume downloading issue" + runningTaskId);
            PausableThreadPoolExecutor pool = issuePools.get(runningTaskId);
            pool.resume();
        }
        if (storyPools.containsKey(runningTaskId)) {
            Log.w(logTag, "resume downloading issue" + runningTaskId);
            PausableThreadPoolExecutor pool = storyPools.get(runningTaskId);
            pool.resume();
        }
    }

    /**
     * shutdownNow interrupts the pool's running download and discards its queue. runningTaskId is
     * not changed here, so callers that remove the running task must move it on themselves.
     */
    public static void removeIssueTask(String aIssueId) {
        if (issuePools.containsKey(aIssueId)) {
            PausableThreadPoolExecutor pool = issuePools.get(aIssueId);
            if (pool != null)
                pool.shutdownNow();
            taskOrder.remove(aIssueId);
            issuePools.remove(aIssueId);
        }

    }

    public static void removeStoryTask(String aIssueId) {

        if (storyPools.containsKey(aIssueId)) {
            PausableThreadPoolExecutor pool = storyPools.get(aIssueId);
            if (pool != null)
                pool.shutdownNow();
            storyPools.remove(aIssueId);

        }
    }

    /**
     * Pools are paused, purged and then stopped with shutdown rather than shutdownNow, so a task
     * already executing is not interrupted. runningTaskId keeps its old value.
     */
    public static void removeAllDownloadTasks() {
        Log.d(logTag, "removeAllDownloadTask");
        pauseRunningTask();
        List<String> taskIds = new ArrayList<>();
        for (Iterator<Entry<String, PausableThreadPoolExecutor>> it = issuePools.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, PausableThreadPoolExecutor> entry = it.next();
            PausableThreadPoolExecutor pool = issuePools.get(entry.getKey());
            if (pool != null) {
                pool.pause();
                pool.purge();
                pool.shutdown();
            }
            // Removing through the iterator keeps the loop free of
            // ConcurrentModificationException.
            it.remove();
            taskOrder.remove(entry.getKey());

        }

        for (Iterator<Entry<String, PausableThreadPoolExecutor>> it = storyPools.entrySet().iterator(); it.hasNext(); ) {
            Entry<String, PausableThreadPoolExecutor> entry = it.next();
            PausableThreadPoolExecutor pool = storyPools.get(entry.getKey());
            if (pool != null) {
                pool.pause();
                pool.purge();
                pool.shutdown();
            }
            it.remove();
            // taskOrder is cleared through both issue and story pool keys.
            taskOrder.remove(entry.getKey());

        }
    }

    /**
     * An id with no registered pool is ignored.
     */
    public static void pauseTask(String aTaskId) {
        if (issuePools.containsKey(aTaskId)) {
            PausableThreadPoolExecutor pool = issuePools.get(aTaskId);
            pool.pause();
        }
        if (storyPools.containsKey(aTaskId)) {
            PausableThreadPoolExecutor pool = storyPools.get(aTaskId);
            pool.pause();
        }
    }

    /**
     * The id becomes running only if it has a pool. The previously running task is not paused
     * here.
     */
    public static void resumeTask(String aTaskId) {
        if (issuePools.containsKey(aTaskId)) {
            runningTaskId = aTaskId;
            PausableThreadPoolExecutor pool = issuePools.get(aTaskId);
            pool.resume();
        }
        if (storyPools.containsKey(aTaskId)) {
            runningTaskId = aTaskId;
            PausableThreadPoolExecutor pool = storyPools.get(aTaskId);
            pool.resume();
        }
    }


    /**
     * Stops the pools but leaves them registered, so taskOrder and runningTaskId still refer to
     * the id.
     */
    public static void cancelTask(String aTaskId) {
        if (issuePools.containsKey(aTaskId)) {
            PausableThreadPoolExecutor pool = issuePools.get(aTaskId);
            pool.shutdownNow();
        }
        if (storyPools.containsKey(aTaskId)) {
            PausableThreadPoolExecutor pool = storyPools.get(aTaskId);
            pool.shutdownNow();
        }
    }

    /**
     * Drops the id from all three structures without shutting its pools down, then resumes the new
     * head if any issue pool remains. Example: order [A,B] and removeTask(A) gives [B], and B
     * becomes running.
     */
    public static void removeTask(String aIssueId) {
        if (!taskOrder.isEmpty()) {
            taskOrder.remove(aIssueId);

            issuePools.remove(aIssueId);

            storyPools.remove(aIssueId);

            if (taskOrder.size() > 0) {
                if (issuePools.size() > 0) {
                    String aTaskId = taskOrder.peek();
                    resumeTask(aTaskId);
                }
            }
        } else {
            // With an empty taskOrder the maps are not touched, even if the id still has a story
            // pool; only the running id is cleared.
            runningTaskId = "";
        }

    }
}
