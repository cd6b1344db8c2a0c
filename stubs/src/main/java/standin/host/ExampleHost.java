// Stand-in host driver (not Minecraft or Forge API).
package standin.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Boots the mod, opens a world in the folder given (default ./run), joins a creative player, prints what the mod registered, then runs console commands from standard input. */
public class ExampleHost {
    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run").toAbsolutePath());
        ServerPlayer player = host.join("Dev", true);
        String ns = Host.modId;
        System.out.println("Mod " + ns + " in " + host.server.getWorldPath(LevelResource.DATAPACK_DIR).getParent());
        count("blocks", BuiltInRegistries.BLOCK, ns);
        count("items", BuiltInRegistries.ITEM, ns);
        count("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE, ns);
        count("menus", BuiltInRegistries.MENU, ns);
        count("sounds", BuiltInRegistries.SOUND_EVENT, ns);
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            if (!id.getNamespace().equals(ns)) continue;
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("creative tab " + id + ": " + tab.buildContents().stream()
                    .map(stack -> String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()))).collect(Collectors.joining(", ")));
        }
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            System.out.println("channel " + channel.name + ": " + channel.messageTypes().stream().map(Class::getSimpleName).collect(Collectors.joining(", ")));
        }
        System.out.println("commands: " + host.server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(node -> "/" + node.getName()).collect(Collectors.joining(", ")));
        System.out.println("Type commands (run as " + player.getName().getString() + ", permission 4); end of input stops.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            // The printed feedback is only the messages sent to this player while the command ran.
            for (Component feedback : host.command(player, 4, line.trim())) System.out.println(feedback.getString());
        }
    }

    private static void count(String what, Registry<?> registry, String ns) {
        System.out.println(what + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals(ns)).count());
    }
}
