// Stand-in for the game's pose stack.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    final Deque<Object> poses = new ArrayDeque<>();

    public void method_22903() {
        // Pushes a bare marker, while the game's stack copies the top pose's matrices.
        poses.push(new Object());
    }

    public void method_22909() {
        poses.pop();
    }

    public boolean method_22911() {
        return poses.isEmpty();
    }
}
