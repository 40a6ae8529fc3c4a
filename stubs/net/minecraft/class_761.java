// Stand-in for the game's world renderer.
package net.minecraft;

public class class_761 {
    public void method_22979(class_4587 poseStack) {
        if (!poseStack.method_22911()) {
            throw new IllegalStateException("Pose stack not empty");
        }
    }
}
