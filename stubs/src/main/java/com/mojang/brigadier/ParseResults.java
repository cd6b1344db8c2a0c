// Stand-in for the Brigadier API (not the game).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** How far an input parsed: the context reached, the reader at the stop, the error there if any. */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    /**
     * One error, where Brigadier keeps one per node.
     */
    private final CommandSyntaxException error;

    public ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException error) {
        this.context = context;
        this.reader = reader;
        this.error = error;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    public CommandSyntaxException getError() {
        return error;
    }
}
