/*
 * Reroutes Curios' two item-based look-ups to the overloads that take a stack predicate and a
 * cache key, supplying a key computed once per item. Both injections run at HEAD and set a return
 * value, which cancels the original body. The key map is static and filled lazily through
 * echoes$key, with one entry per distinct item ever queried and no eviction.
 */
package com.obtarel.echoesoptim.mixin.menus;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.capability.CurioInventoryCapability;

/**
 * Caches the Curios cache key per item (computed from the item's default instance) so item-based
 * curio look-ups on {@link CurioInventoryCapability} can reuse it instead of recomputing it every call.
 */
@Pseudo
@Mixin(value = CurioInventoryCapability.class, remap = false)
public abstract class CuriosItemKeyCacheMixin {

	/**
	 * Shared by every inventory instance; computeIfAbsent on a ConcurrentHashMap computes a given
	 * item's key atomically, and entries stay for the life of the class.
	 */
	@Unique
	private static final Map<Item, String> ECHOES$KEYS = new ConcurrentHashMap<>();

	@Unique
	private static String echoes$key(final Item item) {
		// The key comes from the item's default stack, so the count or data of the stack actually
		// held never affects it.
		return ECHOES$KEYS.computeIfAbsent(item, cachedItem -> Curios.itemCacheKey(cachedItem.getDefaultInstance()));
	}

	/**
	 * Cancellable is required because setReturnValue at HEAD is what skips the original method.
	 */
	@Inject(method = "findFirstCurio(Lnet/minecraft/world/item/Item;)Ljava/util/Optional;", at = @At("HEAD"), cancellable = true, remap = false)
	private void echoes$findFirst(final Item item, final CallbackInfoReturnable<Optional<SlotResult>> cir) {
		// Matching is by item identity, so every stack of that item matches whatever its data.
		cir.setReturnValue(((ICuriosItemHandler) (Object) this)
				.findFirstCurio(stack -> stack.getItem() == item, echoes$key(item)));
	}

	@Inject(method = "findCurios(Lnet/minecraft/world/item/Item;)Ljava/util/List;", at = @At("HEAD"), cancellable = true, remap = false)
	private void echoes$findAll(final Item item, final CallbackInfoReturnable<List<SlotResult>> cir) {
		// Same identity predicate and cached key as the single-result path, with the boolean
		// forwarded unchanged.
		cir.setReturnValue(((ICuriosItemHandler) (Object) this)
				.findCurios(stack -> stack.getItem() == item, false, echoes$key(item)));
	}
}
