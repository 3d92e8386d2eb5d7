// Stand-in of Fabric API's KeyBindingHelper (not Fabric): makes a key binding one of the game's.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    /**
     * The game's key bindings, for the start to press and list.
     */
    public static List<class_304> registered() {
        return REGISTERED;
    }
}
