// Stand-in for WebRTC's org.webrtc.ThreadUtils.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {
    public static void awaitUninterruptibly(CountDownLatch latch) {
        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
