/*
 * Mirrors class_4587 calls into PoseStackTracker on the client. Every method_22903 call that
 * returns records a caller trace, and every method_22909 call drops the newest one, so the
 * tracker's size counts calls that were never matched.
 */
package com.calreren.posedebug.mixin;

import com.calreren.posedebug.tracker.PoseStackTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4587.class)
public class PoseStackTraceMixin {
    static {
        System.out.println("[PoseDebug] PoseStackTraceMixin class loaded!");
    }

    @Inject(method = "method_22903", at = @At("RETURN"))
    private void calreren$onPush(CallbackInfo ci) {
        PoseStackTracker.onPush();
    }

    /**
     * HEAD fires before the method body runs, so a record is dropped even if method_22909 then
     * throws.
     */
    @Inject(method = "method_22909", at = @At("HEAD"))
    private void calreren$onPop(CallbackInfo ci) {
        PoseStackTracker.onPop();
    }

    @Inject(method = "method_22909", at = @At("RETURN"))
    private void calreren$onPopReturn(CallbackInfo ci) {
    }
}
