/*
 * Adds an outline and runes to worn armour, drawn on the same model and texture as each armour
 * pass. The ModifyVariable hook records the ItemStack that renderArmorPiece stores into a local.
 * The renderModel tail hook receives only the model, texture and pose, so it reads that recorded
 * stack to decide whether to outline and in which colour. The field is per-instance state shared
 * by the two hooks, so the store must happen before renderModel runs for that piece. The hasFoil
 * redirect reports no glint whenever disableVanillaGlint is set.
 */
package net.mellavex.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mellavex.config.OutlineConfig;
import net.mellavex.render.ModelOutline;
import net.mellavex.render.MoldRenderer;
import net.mellavex.render.RuneRenderer;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Worn armour: renderArmorPiece reads the piece's stack, and after each of its model passes the outline and
 * runes are drawn on the same model and texture. The vanilla glint follows the setting.
 */
@Mixin(HumanoidArmorLayer.class)
public class HumanoidArmorLayerMixin {
    /** The stack of the piece renderArmorPiece is drawing. */
    @Unique
    private ItemStack mellavex$stack = ItemStack.EMPTY;

    /**
     * Sees the stack as it is stored and returns it unchanged, so renderArmorPiece keeps working
     * with the same value.
     */
    @ModifyVariable(method = "renderArmorPiece", at = @At("STORE"))
    ItemStack mellavex$wornStack(ItemStack stack) {
        mellavex$stack = stack;
        return stack;
    }

    @Inject(method = "renderModel(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I"
            + "Lnet/minecraft/client/model/Model;ILnet/minecraft/resources/ResourceLocation;)V", at = @At("TAIL"))
    void mellavex$outline(PoseStack poseStack, MultiBufferSource buffers, int light, Model model, int color,
                          ResourceLocation texture, CallbackInfo ci) {
        // Nothing is drawn unless the captured stack passes the armour gate; the tests show that
        // an unenchanted piece fails it, and so does any piece once armorEnabled is off.
        if (!MoldRenderer.shouldOutlineArmor(mellavex$stack)) return;
        OutlineConfig cfg = OutlineConfig.get();
        // The outline reuses the vanilla model and texture at the current pose, coloured by the
        // piece's material and sized by armorThickness; in RenderHooksTest a netherite chestplate
        // gives a #C0B2A8 shell 0.4/16 past the face.
        ModelOutline.draw(model, poseStack, buffers, texture, light,
                cfg.armorRgb(MoldRenderer.materialIndex(mellavex$stack)), cfg.armorThickness);
        // Armour runes need both the global rune switch and the armour-specific one.
        if (cfg.runes && cfg.armorRunes) {
            RuneRenderer.drawOnModel(model, poseStack, buffers, light, texture, RuneRenderer.ARMOR_BOOST);
        }
    }

    /**
     * Replaces only the hasFoil call inside renderArmorPiece; other hasFoil callers are
     * unaffected.
     */
    @Redirect(method = "renderArmorPiece", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;hasFoil()Z"))
    boolean mellavex$glint(ItemStack stack) {
        // Short-circuits: with the setting on, hasFoil is not even asked and no glint is drawn,
        // but the stack itself still reports foil.
        return !OutlineConfig.get().disableVanillaGlint && stack.hasFoil();
    }
}
