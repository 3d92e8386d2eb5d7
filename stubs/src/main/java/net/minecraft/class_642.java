// Stand-in of Minecraft's ServerInfo (not the game): the address of the server joined.
package net.minecraft;

public class class_642 {
    public String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
