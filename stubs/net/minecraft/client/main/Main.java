// Stand-in for the game's client main: applies the pose stack operations it is given, then checks the stack as the renderer does at the end of a frame.
package net.minecraft.client.main;

import net.minecraft.class_4587;
import net.minecraft.class_761;

public class Main {
    public static void main(String[] args) {
        var poseStack = new class_4587();
        for (String op : args) {
            if (op.equals("push")) {
                poseStack.method_22903();
            } else {
                poseStack.method_22909();
            }
        }
        new class_761().method_22979(poseStack);
        System.out.println("Frame rendered.");
    }
}
