// Stand-in of Brigadier's RootCommandNode (not the library): the nameless top of a command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("");
    }
}
