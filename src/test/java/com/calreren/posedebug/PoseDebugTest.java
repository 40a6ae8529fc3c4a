/*
 * Runs frames through the launcher with the given push and pop operations and checks what the pose
 * stack tracker writes to System.err, which every test captures into a buffer; the tracker is
 * static and shared, so it is cleared after each test.
 */
package com.calreren.posedebug;

import static org.junit.Assert.*;

import com.calreren.posedebug.tracker.PoseStackTracker;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.fabricmc.loader.Launcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PoseDebugTest {
    final PrintStream original = System.err;
    final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @Before
    public void capture() {
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void restore() {
        System.setErr(original);
        // TRACKER is static, so pushes left open by one test would otherwise show up in the next.
        PoseStackTracker.TRACKER.clear();
    }

    @Test
    public void openPushesAreReportedPoppedAndTheFrameRenders() throws Throwable {
        Launcher.main(new String[] {"push", "push", "pop", "push"});
        String out = err.toString();
        assertTrue(out.contains("ketemu 2 push()"));
        // Two matches of a trace whose push frame is called from Main split the output into 3
        // parts, one match per open push.
        assertEquals(3, out.split("---\n    at net.minecraft.class_4587.method_22903\\(.*\n    at net.minecraft.client.main.Main").length);
        assertFalse(out.contains("calreren$") || out.contains("gagal"));
    }

    @Test
    public void balancedFramePrintsNothingAndPassesTheCheck() throws Throwable {
        Launcher.main(new String[] {"push", "pop"});
        // Main prints its frame message to System.out, so a balanced frame leaves the error buffer
        // empty.
        assertEquals("", err.toString());
    }

    @Test
    public void pushesOnOtherStacksAreNotPoppedFromThisOne() throws Throwable {
        PoseStackTracker.onPush();
        PoseStackTracker.onPush();
        Launcher.main(new String[] {"push"});
        assertFalse(err.toString().contains("gagal"));
    }

    @Test
    public void trackerIgnoresUnmatchedPopsAndListsAtMostEightFrames() {
        PoseStackTracker.onPop();
        PoseStackTracker.dumpAndReset();
        assertTrue(err.toString().contains("tracker kosong"));
        PoseStackTracker.onPush();
        PoseStackTracker.dumpAndReset();
        // 9 parts from the split means 8 occurrences of the frame prefix across both dumps.
        assertEquals(9, err.toString().split("    at ").length);
        assertTrue(PoseStackTracker.TRACKER.isEmpty());
    }
}
