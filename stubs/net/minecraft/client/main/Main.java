// Stand-in for the game's client main: renders one frame with the pose stack operations given.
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
