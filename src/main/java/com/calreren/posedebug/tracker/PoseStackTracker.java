/*
 * Keeps a stack of caller stack traces, one per unmatched method_22903 call. onPush adds the
 * newest trace at the head and onPop removes the head. dumpAndReset prints every remaining trace,
 * newest first in head-to-tail iteration order, and then clears the deque.
 */
package com.calreren.posedebug.tracker;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PoseStackTracker {
    /**
     * Public so WorldRendererCheckMixin can read its size. Push and poll both work on the head,
     * which gives stack order.
     */
    public static final Deque<StackTraceElement[]> TRACKER = new ConcurrentLinkedDeque<>();

    public static void onPush() {
        TRACKER.push(Thread.currentThread().getStackTrace());
    }

    public static void onPop() {
        // An onPop with nothing recorded is ignored, so the tracker never goes below zero.
        if (!TRACKER.isEmpty()) {
            TRACKER.poll();
        }
    }

    public static void dumpAndReset() {
        if (TRACKER.isEmpty()) {
            System.err.println("[PoseDebug] Crash kejadian tapi tracker kosong -- kemungkinan push-nya terjadi lewat PoseStack instance yang beda / native call, atau class target mixin salah.");
            return;
        }

        System.err.println("========================================================");
        System.err.println("[PoseDebug] KETEMU " + TRACKER.size() + " push() yang GAK DI-POP!");
        System.err.println("[PoseDebug] Ini daftar pemanggilnya, dari yang PALING BARU (paling mungkin biang kerok):");
        System.err.println("========================================================");

        int i = 1;
        for (StackTraceElement[] trace : TRACKER) {
            System.err.println("--- Unpaired push #" + i++ + " ---");
            int printed = 0;
            for (StackTraceElement el : trace) {
                String cls = el.getClassName();
                // Skips frames whose class starts with java.lang.Thread (including the
                // getStackTrace frame), the mixin handler methods and this class itself. It then
                // prints at most 8 caller frames per trace.
                if (cls.startsWith("java.lang.Thread") || el.getMethodName().contains("calreren$") || cls.contains("PoseStackTracker")) continue;
                System.err.println("    at " + el);
                if (++printed >= 8) break;
            }
        }

        System.err.println("========================================================");
        TRACKER.clear();
    }
}
