/*
 * Injects at the tail of method_72916 in class_761 and passes the mod instance, matrices, command
 * queue, a value from class_310 and the render state's field_63082 on to
 * WaypointQueuedWorldRenderer.render.
 */
package io.github.cyritra.ezwaypoints.mixin.client;

import io.github.cyritra.ezwaypoints.client.EzWaypointsClient;
import io.github.cyritra.ezwaypoints.client.WaypointQueuedWorldRenderer;

import net.minecraft.class_11658;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
abstract class WorldRendererMixinCompat {
	// Queues waypoint rendering at the end of the world render pass.
	@Inject(method = "method_72916", at = @At("TAIL"))
	private void ezwaypoints$renderWaypoints(class_4587 matrices, class_11658 worldRenderState, class_11659 commandQueue,
			CallbackInfo ci) {
		EzWaypointsClient mod = EzWaypointsClient.instance();
		// Returns early when no mod instance exists or field_63082 is null, so render never gets
		// null for either.
		if (mod == null || worldRenderState.field_63082 == null) {
			return;
		}

		// The fourth argument is fetched through class_310.method_1551() at call time, not taken
		// from the injected method's parameters.
		WaypointQueuedWorldRenderer.render(mod, matrices, commandQueue,
				class_310.method_1551().field_1773.method_19418(), worldRenderState.field_63082);
	}
}
