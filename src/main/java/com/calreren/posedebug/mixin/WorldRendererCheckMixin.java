/*
 * Before class_761's method_22979 runs, this checks whether PoseStackTracker still holds unmatched
 * method_22903 records. If it does, it prints their callers, calls method_22909 on the given
 * class_4587 to unwind them, and cancels method_22979. With no leftover records, the target runs
 * unchanged.
 */
package com.calreren.posedebug.mixin;

import com.calreren.posedebug.tracker.PoseStackTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public class WorldRendererCheckMixin {
    @Inject(method = "method_22979", at = @At("HEAD"), cancellable = true)
    private void calreren$autoFixAndCheck(class_4587 poseStack, CallbackInfo ci) {
        int unclosed = PoseStackTracker.TRACKER.size();

        if (unclosed <= 0) {
            return;
        }

        System.err.println("[PoseDebug] ============================================");
        System.err.println("[PoseDebug] AUTO-FIX: ketemu " + unclosed + " push() nyangkut, maksa pop() biar gak crash...");

        PoseStackTracker.dumpAndReset();

        // pop the leftover pushes so the original check does not crash
        for (int i = 0; i < unclosed && !poseStack.method_22911(); i++) {
            try {
                poseStack.method_22909();
            } catch (Exception e) {
                System.err.println("[PoseDebug] AUTO-FIX gagal di pop ke-" + (i + 1) + ": " + e.getMessage());
                break;
            }
        }

        System.err.println("[PoseDebug] AUTO-FIX selesai, skip crash check asli.");
        System.err.println("[PoseDebug] ============================================");

        ci.cancel();
    }
}
