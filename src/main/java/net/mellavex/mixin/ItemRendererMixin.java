/*
 * Hooks ItemRenderer.render at two points to decorate a held item, and redirects its glint check.
 * The outline is drawn at HEAD, before render changes the pose. Runes and the glow capture are
 * drawn at a popPose call, while render's display transform and centring are still applied. Both
 * hooks run the same gate, and they share no state, so each evaluates it on its own.
 */
package net.mellavex.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mellavex.config.OutlineConfig;
import net.mellavex.render.GlowHalo;
import net.mellavex.render.MoldRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Held items: the outline, the runes and the glow capture, and the vanilla glint setting. */
@Mixin(ItemRenderer.class)
public class ItemRendererMixin {
    /**
     * Full descriptor of the render overload that both injections and the redirect target, kept in
     * one constant so they cannot drift apart.
     */
    private static final String RENDER = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;"
            + "ZLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II"
            + "Lnet/minecraft/client/resources/model/BakedModel;)V";

    /**
     * Outline only when the stack qualifies, the display context is allowed and the shaders are
     * loaded; the tests show that an unenchanted stack and the GUI context each fail.
     */
    @Unique
    private static boolean mellavex$outlined(ItemStack stack, ItemDisplayContext mode) {
        return MoldRenderer.shouldOutline(stack) && MoldRenderer.allowedHere(mode) && MoldRenderer.shadersReady();
    }

    /** Before render touches the pose: drawOutline applies the display transform itself. */
    @Inject(method = RENDER, at = @At("HEAD"))
    void mellavex$outline(ItemStack stack, ItemDisplayContext mode, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model, CallbackInfo ci) {
        // The pose arrives as the caller left it, with no display transform yet.
        if (mellavex$outlined(stack, mode)) {
            MoldRenderer.drawOutline(stack, mode, leftHand, poseStack, buffers, light, overlay, model);
        }
    }

    /** While render's display transform and -0.5 centring are still on the pose, before it pops them. */
    @Inject(method = RENDER, at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V"))
    void mellavex$runesAndGlow(ItemStack stack, ItemDisplayContext mode, boolean leftHand, PoseStack poseStack,
                               MultiBufferSource buffers, int light, int overlay, BakedModel model, CallbackInfo ci) {
        // Re-evaluated here because this injection cannot see what the HEAD hook decided.
        if (mellavex$outlined(stack, mode)) {
            // Runes are drawn into the buffer source at the centred, transformed pose.
            MoldRenderer.drawRunes(stack, poseStack, buffers, overlay, model);
            // The capture only produces a glow mask inside the hand pass that GameRendererMixin
            // brackets; RenderHooksTest finds none outside it.
            GlowHalo.capture(stack, poseStack, buffers, overlay, model);
        }
    }

    @Redirect(method = RENDER, at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;hasFoil()Z"))
    boolean mellavex$glint(ItemStack stack) {
        // Same rule as the armour glint: with the setting on, hasFoil is not called and the result
        // is false.
        return !OutlineConfig.get().disableVanillaGlint && stack.hasFoil();
    }
}
