// Stand-in of Minecraft's Text (not the game): a literal or translatable text with appended parts.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /**
     * The text as it reads, translation keys resolved and appended parts included.
     */
    String getString();

    default class_5481 method_30937() {
        return new class_5481(this);
    }
}
