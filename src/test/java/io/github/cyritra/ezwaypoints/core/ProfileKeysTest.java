/*
 * Pins how ProfileKeys builds profile keys from world names, folders, instance ids and server
 * addresses.
 */
package io.github.cyritra.ezwaypoints.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ProfileKeysTest {
    @Test
    void worldKeysNameTheFolderOnlyWhenItDiffers() {
        // The name is trimmed with inner runs of spaces collapsed; the folder is added in brackets
        // only when it differs, an empty name falls back to the folder, and a blank folder to
        // "unknown".
        assertEquals("singleplayer:My World [my_world]", ProfileKeys.singleplayerWorld(" My   World ", "my_world"));
        assertEquals("singleplayer:Base", ProfileKeys.singleplayerWorld("Base", "Base"));
        assertEquals("singleplayer:my_world", ProfileKeys.singleplayerWorld("", "my_world"));
        assertEquals("singleplayer:unknown", ProfileKeys.singleplayerWorld(null, " "));
        assertEquals("singleplayer:unknown", ProfileKeys.singleplayer(""));
    }

    @Test
    void instanceKeysAddTheLowerCaseIdWhenThereIsOne() {
        // The id is trimmed and lower-cased after " #"; an empty id leaves the key without it.
        assertEquals("singleplayer:W [w] #ab12", ProfileKeys.singleplayerWorldInstance("W", "w", " AB12 "));
        assertEquals("singleplayer:W [w]", ProfileKeys.singleplayerWorldInstance("W", "w", ""));
    }

    @Test
    void serverKeysIgnoreCase() {
        // Addresses are trimmed and lower-cased, so both spellings share one key.
        assertEquals(ProfileKeys.multiplayer("play.example"), ProfileKeys.multiplayer(" Play.Example "));
        assertEquals("multiplayer:unknown", ProfileKeys.multiplayer(null));
    }
}
