// Stand-in for the Brigadier API (not the game).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), source, new LinkedHashMap<>());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContext<S> context = parse.getContext();
        if (parse.getReader().canRead()) {
            if (parse.getError() != null) {
                throw parse.getError();
            }
            throw new CommandSyntaxException(context.getNode() == root
                    ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
        }
        Command<S> command = context.getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return command.run(context);
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader r = new StringReader(reader.getString());
            r.setCursor(start);
            Map<String, Object> a = new LinkedHashMap<>(args);
            ParseResults<S> result;
            // A RuntimeException thrown by an argument type escapes parse here, while Brigadier
            // catches it and records it as a parse error for that branch.
            try {
                child.parse(r, a);
                if (r.canRead() && r.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                if (r.getRemaining().length() >= 2) {
                    r.skip();
                    result = parseNodes(child, r, source, a);
                } else {
                    result = new ParseResults<>(new CommandContext<>(source, a, child), r, null);
                }
            } catch (CommandSyntaxException e) {
                r.setCursor(start);
                result = new ParseResults<>(new CommandContext<>(source, args, node), r, e);
            }
            if (best == null || rank(result) > rank(best)) {
                best = result;
            }
        }
        if (best == null) {
            StringReader r = new StringReader(reader.getString());
            r.setCursor(start);
            best = new ParseResults<>(new CommandContext<>(source, args, node), r, null);
        }
        return best;
    }

    private static int rank(ParseResults<?> result) {
        boolean complete = result.getError() == null && !result.getReader().canRead();
        return complete ? Integer.MAX_VALUE : result.getReader().getCursor();
    }

    /** Suggestions for the last word of {@code input} (stand-in form of getCompletionSuggestions(ParseResults)). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context;
        if (start == 0) {
            context = new CommandContext<>(source, new LinkedHashMap<>(), root);
        } else {
            ParseResults<S> head = parse(input.substring(0, start - 1), source);
            if (head.getReader().canRead() || head.getError() != null) {
                return Suggestions.empty();
            }
            context = head.getContext();
        }
        String remaining = input.substring(start).toLowerCase(Locale.ROOT);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : context.getNode().getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                    builder.suggest(literal.getLiteral());
                }
                all.addAll(builder.build().getList());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    // Each provider is waited on in turn with join, while Brigadier combines the
                    // providers' futures without blocking.
                    all.addAll(argument.getCustomSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // an argument that cannot suggest here adds nothing
                }
            }
        }
        return CompletableFuture.completedFuture(Suggestions.create(all));
    }
}
