package net.mellavex.mixin;

import net.mellavex.render.GlowHalo;
import net.mellavex.render.MoldRenderer;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets the first-person hand pass: outlines know they are in it, and the glow halo is captured and drawn. */
@Mixin(GameRenderer.class)
public class GameRendererMixin {
    @Inject(method = "renderItemInHand", at = @At("HEAD"))
    void mellavex$beginHand(CallbackInfo ci) {
        MoldRenderer.beginHand();
        GlowHalo.beginHand();
    }

    @Inject(method = "renderItemInHand", at = @At("RETURN"))
    void mellavex$endHand(CallbackInfo ci) {
        GlowHalo.endHand();
        MoldRenderer.endHand();
    }
}
