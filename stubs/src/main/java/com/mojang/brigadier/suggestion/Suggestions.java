// Stand-in for the Brigadier API (not the game).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    /** Unique texts, sorted case-insensitively as Brigadier does. */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        List<Suggestion> unique = new ArrayList<>();
        for (Suggestion s : suggestions) {
            if (unique.stream().noneMatch(u -> u.getText().equals(s.getText()) && u.getStart() == s.getStart())) {
                unique.add(s);
            }
        }
        unique.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        // Each suggestion keeps its own start, while Brigadier widens all of them to one shared
        // range.
        return new Suggestions(unique);
    }
}
