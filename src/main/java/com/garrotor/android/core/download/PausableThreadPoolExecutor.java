/*
 * A ThreadPoolExecutor that can hold back work: while paused, each worker blocks just before
 * running its next task until resume is called. paused is only read and written under pauseLock,
 * and resume wakes every waiting worker through resumeCondition. Tasks already running are not
 * stopped, and submit still queues work while paused.
 */
package com.garrotor.android.core.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private boolean paused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition resumeCondition = pauseLock.newCondition();

    public PausableThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize,
                                      long keepAliveTime,
                                      TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * Runs on the worker thread before each task, and the while loop re-checks paused after every
     * wakeup. An interrupt ends the wait, restores the thread's interrupt status, and lets the
     * task run.
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            while(paused)
                resumeCondition.await();
        } catch(InterruptedException ex) {
            t.interrupt();
        } finally{
            pauseLock.unlock();
        }
    }

    public void pause() {
        pauseLock.lock();
        try {
            paused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            paused = false;
            resumeCondition.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

}
