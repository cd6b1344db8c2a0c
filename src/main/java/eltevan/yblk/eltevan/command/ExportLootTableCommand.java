package eltevan.yblk.eltevan.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import eltevan.yblk.eltevan.Eltevan;
import eltevan.yblk.eltevan.item.LootTableFiles;

/**
 * Command: {@code /exportlt <table|all>}
 * <p>
 * Exports one (by id) or all saved loot-book tables into the world's data pack folder at
 * {@code .../datapacks/eltevan/data/eltevan/loot_tables/} and enables the pack through the
 * {@link PackRepository} — no zip, no manual drag-in. The {@code pack.mcmeta} is (re)written
 * on every successful run.
 */
@Mod.EventBusSubscriber(modid = "eltevan")
public class ExportLootTableCommand {

    private static final String PACK_ID = "file/eltevan";

    private ExportLootTableCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Requires permission level 2; running it with no argument only prints usage and reports
        // failure (0).
        event.getDispatcher().register(Commands.m_82127_("exportlt")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> {
                    ctx.getSource().m_81352_(Component.m_237115_("command.eltevan.exportlt.usage"));
                    return 0;
                })
                .then(Commands.m_82129_("table", StringArgumentType.greedyString())
                        .suggests(ExportLootTableCommand::suggest)
                        .executes(ctx -> embed(ctx.getSource(), StringArgumentType.getString(ctx, "table")))));
    }

    private static CompletableFuture<Suggestions> suggest(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        // "all" is offered on an empty input or any prefix of it, such as "a" or "al".
        if (remaining.isEmpty() || "all".startsWith(remaining)) {
            builder.suggest("all");
        }
        for (String name : LootTableFiles.listNames()) {
            String id = "eltevan:" + name;
            // Names match on a case-insensitive substring or on the full "eltevan:" id, so typing
            // "eltevan:" lists every table.
            if (remaining.isEmpty() || name.toLowerCase(Locale.ROOT).contains(remaining) || id.contains(remaining)) {
                builder.suggest(name);
            }
        }
        return builder.buildFuture();
    }

    private static int embed(CommandSourceStack source, String target) {
        MinecraftServer server = source.m_81377_();
        try {
            // The pack folder lies inside the world's datapacks directory; "eltevan" here is what
            // makes the repository id "file/eltevan" used in PACK_ID.
            Path pack = server.m_129843_(LevelResource.f_78180_).resolve("eltevan");
            Path tables = pack.resolve("data").resolve("eltevan").resolve("loot_tables");

            boolean all = target.equalsIgnoreCase("all");
            int count;
            String name = target;
            if (all) {
                // A count of zero is reported as empty and returns before the pack.mcmeta is
                // written or any pack is enabled.
                count = LootTableFiles.copyInto(tables);
                if (count == 0) {
                    source.m_81352_(Component.m_237115_("command.eltevan.exportlt.empty"));
                    return 0;
                }
            } else {
                name = normalize(target);
                // Sanitizing can empty the name, which is reported just like an unknown table.
                if (name.isEmpty() || !LootTableFiles.copyOne(tables, name)) {
                    source.m_81352_(Component.m_237110_("command.eltevan.exportlt.missing", target));
                    return 0;
                }
                count = 1;
            }

            // Written after the tables so a failed export leaves no new pack.mcmeta; it is
            // overwritten on each successful run.
            Files.writeString(pack.resolve("pack.mcmeta"),
                    "{\n  \"pack\": {\n    \"pack_format\": 15,\n    \"description\": \"ElteVan loot tables\"\n  }\n}\n",
                    StandardCharsets.UTF_8);

            // Rescan the packs so the folder is found, then enable it alongside the current selection.
            PackRepository repo = server.m_129891_();
            // The rescan must come before the lookup, or a freshly created folder would not be
            // found and PACK_ID could not be enabled.
            repo.m_10506_();
            List<String> selected = new ArrayList<>(repo.m_10523_());
            // Adds the pack only when the repository found it and it is not already selected, so
            // re-running does not duplicate the entry.
            if (repo.m_10507_(PACK_ID) != null && !selected.contains(PACK_ID)) {
                selected.add(PACK_ID);
            }
            // Applies the selection through the server, reloading data so the exported tables take
            // effect without a restart.
            server.m_129861_(selected);

            if (all) {
                // Success is broadcast to other operators (the true flag), not just the sender.
                source.m_288197_(() -> Component.m_237110_("command.eltevan.exportlt.done", count), true);
            } else {
                String exported = name;
                source.m_288197_(() -> Component.m_237110_("command.eltevan.exportlt.one", exported), true);
            }
            return 1;
        } catch (Exception e) {
            Eltevan.LOGGER.error("Failed to embed loot tables", e);
            source.m_81352_(Component.m_237115_("command.eltevan.exportlt.fail"));
            return 0;
        }
    }

    /** Strips a leading {@code eltevan:} namespace and sanitizes the rest. */
    private static String normalize(String raw) {
        String s = raw.trim();
        String prefix = "eltevan:";
        // The prefix is matched case-insensitively, so "ELTEVAN:chest" becomes "chest" before
        // sanitizing.
        if (s.toLowerCase(Locale.ROOT).startsWith(prefix)) {
            s = s.substring(prefix.length());
        }
        return LootTableFiles.sanitize(s);
    }
}
