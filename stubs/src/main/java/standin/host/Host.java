// Stand-in host driver (not Minecraft or Forge API).
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.extensions.common.IClientBlockExtensions;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegisterEvent;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Runs the mod as Forge and the game would, in one process: the mod boots once per JVM; each Host is a
 * server with one level and a client that mirrors it for the first player who joins.
 */
public class Host {
    /** Registration order of the RegisterEvents. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRIES = List.of(Registries.BLOCK, Registries.ITEM,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB, Registries.ENTITY_TYPE);
    public static String modId;
    public static Object mod;
    public static IEventBus modBus;
    /** The IClientBlockExtensions each block gave at client setup. */
    public static final Map<Block, IClientBlockExtensions> CLIENT_BLOCK_EXTENSIONS = new HashMap<>();

    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft minecraft = new Minecraft();
    public final ClientLevel clientLevel = new ClientLevel();
    /** The server player whose client this is (the first one to join), or null. */
    public ServerPlayer clientPlayer;
    private final Connection connection = new Connection();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<BlockEntity>> renderers = new HashMap<>();

    // ---- boot ----

    /** Boots the mod once: construct, subscribers, registration, setup, client extensions, tags, language. */
    public static synchronized void bootMod() {
        if (mod != null) return;
        Bootstrap.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String entry : entries(loader, "META-INF/mods.toml")) {
            if (!entry.endsWith(".class")) continue;
            // Forge finds @Mod and @EventBusSubscriber through a class-file annotation scan. Here
            // a class is a candidate only if its raw bytes contain the descriptor text; it is then
            // loaded without initialising and checked by reflection.
            String bytes = new String(read(loader, entry), StandardCharsets.ISO_8859_1);
            boolean isMod = bytes.contains("Lnet/minecraftforge/fml/common/Mod;");
            if (!isMod && !bytes.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) continue;
            Class<?> type = load(loader, entry.substring(0, entry.length() - 6).replace('/', '.'));
            if (type.isAnnotationPresent(Mod.class)) mods.add(type);
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(type);
        }
        // Forge loads any number of mods, but this host accepts exactly one @Mod class and
        // otherwise fails, listing what it found.
        if (mods.size() != 1) throw new IllegalStateException("Expected one @Mod class on the classpath, found " + mods);
        modId = mods.get(0).getAnnotation(Mod.class).value();
        modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            Constructor<?> constructor = mods.get(0).getDeclaredConstructor();
            constructor.setAccessible(true);
            mod = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + mods.get(0), e);
        }
        for (Class<?> type : subscribers) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The subscriber's Dist setting is ignored, so client-only subscribers are registered
            // as well. Forge registers a subscriber only on its declared dist.
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        // RegisterEvent is posted only for these seven registries, in the order of REGISTRIES,
        // while Forge posts one for every registry. A DeferredRegister aimed at any other registry
        // is therefore never bound.
        for (ResourceKey<? extends Registry<?>> key : REGISTRIES) modBus.post(new RegisterEvent(key));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        for (Block block : BuiltInRegistries.BLOCK.values()) block.initializeClient(ext -> CLIENT_BLOCK_EXTENSIONS.put(block, ext));
        // Only block and item tags are bound, once per JVM, from data on the classpath. The game
        // loads tags from the world's datapacks instead.
        loadTags(loader, "blocks", BuiltInRegistries.BLOCK);
        loadTags(loader, "items", BuiltInRegistries.ITEM);
        Language.loadNamespaces(List.of("minecraft", modId));
    }

    private static Class<?> load(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every file name (relative to its root) under the classpath roots that hold {@code marker}. */
    static Set<String> entries(ClassLoader loader, String marker) {
        Set<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(marker))) {
                if (url.getProtocol().equals("jar")) {
                    String path = url.getPath();
                    try (JarFile jar = new JarFile(Paths.get(new URI(path.substring(0, path.indexOf("!/")))).toFile())) {
                        jar.stream().map(JarEntry::getName).filter(n -> !n.endsWith("/")).forEach(names::add);
                    }
                } else {
                    Path root = Paths.get(url.toURI());
                    for (String ignored : marker.split("/")) root = root.getParent();
                    Path base = root;
                    try (Stream<Path> files = Files.walk(base)) {
                        files.filter(Files::isRegularFile).forEach(p -> names.add(base.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static byte[] read(ClassLoader loader, String name) {
        try (InputStream in = loader.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** data/<ns>/tags/<folder>/<path>.json from every root: values, #tag references, {"id","required"} entries; replace honoured. */
    private static <T> void loadTags(ClassLoader loader, String folder, Registry<T> registry) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (String entry : entries(loader, "data")) {
            String[] parts = entry.split("/", 5);
            if (parts.length < 5 || !parts[0].equals("data") || !parts[2].equals("tags") || !parts[3].equals(folder) || !entry.endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[4].substring(0, parts[4].length() - 5));
            try {
                for (URL url : Collections.list(loader.getResources(entry))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean()) raw.remove(id);
                        List<String> values = raw.computeIfAbsent(id, k -> new ArrayList<>());
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<T>> key = (ResourceKey<? extends Registry<T>>) registry.key();
        Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            tags.put(TagKey.create(key, id), new ArrayList<>(resolve(id, raw, registry, new LinkedHashSet<>())));
        }
        registry.bindTags(tags);
    }

    private static <T> Set<T> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw, Registry<T> registry, Set<ResourceLocation> seen) {
        Set<T> out = new LinkedHashSet<>();
        if (!seen.add(id)) return out;
        for (String value : raw.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) {
                out.addAll(resolve(new ResourceLocation(value.substring(1)), raw, registry, seen));
            } else if (registry.containsKey(new ResourceLocation(value))) {
                out.add(registry.get(new ResourceLocation(value)));
            }
        }
        return out;
    }

    // ---- world, players ----

    /** A server with its world in {@code <gameDir>/world}. */
    public Host(Path gameDir) {
        this(gameDir, gameDir.resolve("world"));
    }

    public Host(Path gameDir, Path worldDir) {
        bootMod();
        try {
            Files.createDirectories(worldDir.resolve("datapacks"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = new MinecraftServer(gameDir, worldDir);
        level = server.overworld();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        Minecraft.setInstance(minecraft);
        minecraft.setLevel(clientLevel);
        minecraft.setHitResult(BlockHitResult.miss(Vec3.ZERO, Direction.UP, BlockPos.ZERO));
        minecraft.slotClickHandler = (menu, slotId, button, clickType, player) -> clickSlot(menu, slotId, button, clickType);
        level.blockUpdateListener = this::mirror;
        NetworkHooks.clientPlayer = null;
    }

    /** Seeds the server and client level randomness. */
    public void seed(long seed) {
        level.setSeed(seed);
        clientLevel.random.setSeed(seed);
    }

    /** A player at (0.5, 0, 0.5); the first one to join gets the client (a LocalPlayer with its own inventory). */
    public ServerPlayer join(String name, boolean creative) {
        ServerPlayer player = new ServerPlayer(server, level, name, creative);
        player.setPos(0.5, 0, 0.5);
        // Only the first player gets a client. Later players exist on the server only, so packets
        // and screens aimed at them go nowhere, whereas in the game every player has a client.
        if (clientPlayer == null) {
            clientPlayer = player;
            NetworkHooks.clientPlayer = player;
            LocalPlayer local = new LocalPlayer(clientLevel, name);
            local.getAbilities().setInstabuild(creative);
            local.setPos(0.5, 0, 0.5);
            local.closeContainerHook = this::closeServerMenu;
            minecraft.setPlayer(local);
            syncInventory();
        }
        return player;
    }

    public LocalPlayer localPlayer() {
        return minecraft.player;
    }

    /** Copies the client player's server inventory (stacks and selected slot) to its LocalPlayer. */
    public void syncInventory() {
        if (clientPlayer == null) return;
        LocalPlayer local = minecraft.player;
        // Only the main item list and the selected slot are copied. Armour and offhand are not
        // mirrored to the LocalPlayer, unlike the game's inventory sync.
        for (int i = 0; i < clientPlayer.getInventory().items.size(); i++) {
            ItemStack stack = clientPlayer.getInventory().items.get(i);
            if (!ItemStack.matches(stack, local.getInventory().items.get(i))) local.getInventory().items.set(i, stack.copy());
        }
        local.getInventory().selected = clientPlayer.getInventory().selected;
    }

    /** Puts a stack in a hotbar slot and selects it. */
    public void hold(ServerPlayer player, int slot, ItemStack stack) {
        player.getInventory().items.set(slot, stack);
        player.getInventory().selected = slot;
        syncInventory();
    }

    // ---- block mirror ----

    private void mirror(BlockPos pos, BlockEntity serverEntity) {
        clientLevel.setBlock(pos, level.getBlockState(pos), 0);
        BlockEntity clientEntity = clientLevel.getBlockEntity(pos);
        if (serverEntity == null || clientEntity == null) return;
        // In the game, a block entity whose getUpdatePacket gives null sends nothing on a block
        // update. Here its getUpdateTag goes through handleUpdateTag on every mirrored update.
        if (serverEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            clientEntity.onDataPacket(connection, packet);
        } else {
            clientEntity.handleUpdateTag(serverEntity.getUpdateTag());
        }
    }

    // ---- player actions (client side first, then the server, as the game sends them) ----

    /** Right click at a block face with the main hand: the block's use, else the held item's useOn, else the item's use. */
    public InteractionResult use(ServerPlayer player, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        if (player == clientPlayer) {
            minecraft.setHitResult(hit);
            if (!useOn(minecraft.player, clientLevel, hit).consumesAction()) useItem(minecraft.player, clientLevel);
        }
        InteractionResult result = useOn(player, level, hit);
        if (!result.consumesAction()) result = useItem(player, level);
        syncInventory();
        return result;
    }

    /** Places the held block item at pos (a click on the replaceable block there). */
    public InteractionResult place(ServerPlayer player, BlockPos pos) {
        return use(player, pos, Direction.UP);
    }

    /** Right click in the air: the held item's use. */
    public InteractionResult useItem(ServerPlayer player) {
        if (player == clientPlayer) useItem(minecraft.player, clientLevel);
        InteractionResult result = useItem(player, level);
        syncInventory();
        return result;
    }

    private static InteractionResult useOn(Player player, Level level, BlockHitResult hit) {
        InteractionResult result = level.getBlockState(hit.getBlockPos()).use(level, player, InteractionHand.MAIN_HAND, hit);
        if (result.consumesAction()) return result;
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    private static InteractionResult useItem(Player player, Level level) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (stack.isEmpty()) return InteractionResult.PASS;
        var holder = stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
        if (holder.getObject() != stack) player.setItemInHand(InteractionHand.MAIN_HAND, holder.getObject());
        return holder.getResult();
    }

    /** Points the client's crosshair at a block face (null: at nothing). */
    public void lookAt(BlockPos pos, Direction face) {
        minecraft.setHitResult(pos == null ? BlockHitResult.miss(Vec3.ZERO, Direction.UP, BlockPos.ZERO)
                : new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    /** Holds (or releases) the use key; with lookAt this is "hold use while looking at a block". */
    public void holdUse(boolean down) {
        minecraft.options.keyUse.setDown(down);
    }

    /** Breaks a block: the client's destroy effects (the block's IClientBlockExtensions, else the default grid), then the server removes it. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (player == clientPlayer) {
            IClientBlockExtensions extensions = CLIENT_BLOCK_EXTENSIONS.get(state.getBlock());
            if (extensions == null || !extensions.addDestroyEffects(state, clientLevel, pos, minecraft.particleEngine)) {
                // This fallback always places 64 motionless particles in a fixed 4×4×4 grid over
                // the full cube, at offsets 0.125, 0.375, 0.625 and 0.875 on each axis. The game
                // instead spreads particles over the block's shape and gives them outward motion.
                for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) for (int k = 0; k < 4; k++) {
                    minecraft.particleEngine.m_107344_(new TerrainParticle(clientLevel, pos.getX() + (i + 0.5) / 4, pos.getY() + (j + 0.5) / 4,
                            pos.getZ() + (k + 0.5) / 4, 0, 0, 0, state, pos).updateSprite(state, pos));
                }
            }
        }
        boolean removed = level.destroyBlock(pos, !player.getAbilities().instabuild);
        syncInventory();
        return removed;
    }

    // ---- menus and screens ----

    public Screen screen() {
        return minecraft.screen;
    }

    /** A slot click as the game sends it: the client menu, then the server menu of the same id, then sync. */
    public void clickSlot(int slotId, int button, ClickType clickType) {
        clickSlot(minecraft.player.containerMenu, slotId, button, clickType);
    }

    private void clickSlot(AbstractContainerMenu menu, int slotId, int button, ClickType clickType) {
        menu.m_150399_(slotId, button, clickType, minecraft.player);
        AbstractContainerMenu serverMenu = clientPlayer.containerMenu;
        if (serverMenu != null && serverMenu.containerId == menu.containerId) {
            serverMenu.m_150399_(slotId, button, clickType, clientPlayer);
            serverMenu.broadcastChanges();
        }
        syncInventory();
    }

    /** The client closed its container: the server menu closes too. */
    private void closeServerMenu() {
        if (clientPlayer != null && clientPlayer.containerMenu != clientPlayer.inventoryMenu) clientPlayer.closeContainer();
        syncInventory();
    }

    /** A mouse click (press and release) on the open screen. */
    public void click(double x, double y, int button) {
        Screen screen = minecraft.screen;
        screen.m_6375_(x, y, button);
        // The release goes only to the screen that took the press. If the press closed or replaced
        // it, no release is sent, whereas the game sends it to whichever screen is open.
        if (minecraft.screen == screen) screen.m_6348_(x, y, button);
    }

    /** Types the characters into the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) minecraft.screen.m_5534_(c, 0);
    }

    /** A key press (GLFW key code) on the open screen. */
    public void key(int keyCode) {
        minecraft.screen.m_7933_(keyCode, 0, 0);
    }

    /** Closes the open screen as Escape would. */
    public void closeScreen() {
        if (minecraft.screen != null) minecraft.screen.m_7379_();
    }

    // ---- ticks and frames ----

    /** One server tick: level (block entity tickers), then each player's open menu is checked and broadcast. */
    public void tickServer() {
        server.tick();
        for (ServerPlayer player : server.getPlayers()) {
            AbstractContainerMenu menu = player.containerMenu;
            if (menu == null || menu == player.inventoryMenu) continue;
            if (!menu.m_6875_(player)) {
                player.closeContainer();
                if (player == clientPlayer) {
                    minecraft.player.closeContainer();
                    minecraft.setScreen(null);
                }
            } else {
                menu.broadcastChanges();
            }
        }
        syncInventory();
    }

    /** One client tick: ClientTickEvent START, the screen's tick, client block entity tickers, END. */
    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (minecraft.screen != null) minecraft.screen.m_86600_();
        clientLevel.gameTime = level.gameTime;
        clientLevel.tickBlockEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** n game ticks (server, then client). */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tickServer();
            tickClient();
        }
    }

    /** One frame: block entity renderers, the crosshair overlay (RenderGuiOverlayEvent.Post), then the open screen at the mouse. */
    @SuppressWarnings("unchecked")
    public GuiGraphics frame(int mouseX, int mouseY) {
        for (BlockEntity blockEntity : clientLevel.blockEntities()) {
            BlockEntityRendererProvider<?> provider = BlockEntityRenderers.providers().get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer<BlockEntity> renderer = renderers.computeIfAbsent(blockEntity.getType(),
                    type -> (BlockEntityRenderer<BlockEntity>) provider.create(new BlockEntityRendererProvider.Context()));
            // Each renderer is drawn with partial tick 0, a fixed packed light value and overlay
            // 0, not the light at the block.
            renderer.m_6922_(blockEntity, 0.0F, new PoseStack(), new MultiBufferSource() {}, 0xF000F0, 0);
        }
        GuiGraphics graphics = new GuiGraphics();
        // Only the crosshair overlay's Post event fires. Forge fires Pre and Post for each GUI
        // overlay.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, VanillaGuiOverlay.CROSSHAIR.type()));
        if (minecraft.screen != null) minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    // ---- commands ----

    /** Runs a command line as the player (null: the console) with the given permission; returns the feedback it got. */
    public List<Component> command(ServerPlayer player, int permission, String line) {
        CommandSourceStack source = new CommandSourceStack(server, player, permission);
        int before = player == null ? 0 : player.messages.size();
        server.getCommands().performPrefixedCommand(source, line);
        if (player != null) return new ArrayList<>(player.messages.subList(before, player.messages.size()));
        List<Component> feedback = new ArrayList<>(source.successes);
        feedback.addAll(source.failures);
        return feedback;
    }

    /** Suggestions for the last word of a command line, as the player. */
    public List<String> suggest(ServerPlayer player, String line) {
        String input = line.startsWith("/") ? line.substring(1) : line;
        // Suggestions always use permission level 4, whatever the player's own level.
        return server.getCommands().getDispatcher().getCompletionSuggestions(input, new CommandSourceStack(server, player, 4))
                .join().getList().stream().map(s -> s.getText()).toList();
    }
}
