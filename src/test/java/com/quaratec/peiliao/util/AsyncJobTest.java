/*
 * Checks AsyncJob's threading: the background action must run on another thread, and the finished
 * callback on the test thread, which Robolectric treats as the main thread. The latch proves that
 * the action ran, and the loop then idles the main looper until the posted result has been
 * delivered.
 */
package com.quaratec.peiliao.util;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncJobTest {

    /**
     * The action runs off the main thread and its result is handed over on the main thread.
     */
    @Test
    public void resultOnMainThread() throws Exception {
        // Under Robolectric the test thread is the main looper's thread, so this is the thread the
        // result must come back on.
        final Thread main = Thread.currentThread();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Boolean> delivered = new AtomicReference<>();
        final AtomicReference<Thread> resultThread = new AtomicReference<>();
        final CountDownLatch ran = new CountDownLatch(1);
        new AsyncJob.AsyncJobBuilder<>().doInBackground(() -> {
            worker.set(Thread.currentThread());
            ran.countDown();
            return true;
        }).doWhenFinished(result -> {
            resultThread.set(Thread.currentThread());
            delivered.set(result);
        }).create().start();

        // Waits up to five seconds for the worker. A false result fails the test instead of
        // letting it hang.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        // The result is posted to the main looper, which does not run by itself here. Idling it
        // every 10 ms for up to 5 s lets the posted callback run; for example, a result posted 30
        // ms in is delivered on about the fourth pass.
        while (delivered.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Boolean.TRUE, delivered.get());
        assertNotSame(main, worker.get());
        assertSame(main, resultThread.get());
    }
}
