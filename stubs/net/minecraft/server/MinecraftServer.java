// Stand-in for Minecraft's server; main plays the host's part.
package net.minecraft.server;

import com.viaversion.viaversion.api.Via;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import net.bridania.kanies_viaversion_alert.Kanies_viaversion_alert;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionLevel;

public class MinecraftServer {
    private final PlayerList players = new PlayerList();

    /**
     * Runs the task at once; Minecraft's server queues tasks sent from other threads.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public void sendSystemMessage(Component message) {
        // Prints to standard output; Minecraft's server logs it.
        System.out.println("[Server] " + message.getString());
    }

    public PlayerList getPlayerList() {
        return players;
    }

    public static class PlayerList extends HashMap<UUID, ServerPlayer> {
        public Collection<ServerPlayer> getPlayers() {
            return values();
        }

        public ServerPlayer getPlayer(UUID uuid) {
            return get(uuid);
        }
    }

    public static void main(String[] args) {
        new Kanies_viaversion_alert().onInitialize();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.forEach(listener -> listener.accept(server));
        // Arguments come in command, name, value triples; a join value reads
        // protocol@PermissionLevel.
        for (int i = 0; i + 2 < args.length; i += 3) {
            UUID uuid = UUID.nameUUIDFromBytes(args[i + 1].getBytes());
            String[] value = args[i + 2].split("@");
            if (args[i].equals("brand")) Kanies_viaversion_alert.handleBrandFromMixin(uuid, args[i + 2]);
            if (args[i].equals("join")) {
                Via.getAPI().put(uuid, Integer.parseInt(value[0]));
                ServerPlayer player = new ServerPlayer(uuid, Component.literal(args[i + 1]), PermissionLevel.valueOf(value[1]));
                server.players.put(uuid, player);
                ServerPlayConnectionEvents.JOIN.forEach(listener -> listener.onPlayReady(new ServerGamePacketListenerImpl(player), null, server));
            }
            if (args[i].equals("leave")) {
                ServerGamePacketListenerImpl handler = new ServerGamePacketListenerImpl(server.players.remove(uuid));
                ServerPlayConnectionEvents.DISCONNECT.forEach(listener -> listener.accept(handler, server));
            }
        }
        ServerLifecycleEvents.SERVER_STOPPED.forEach(listener -> listener.accept(server));
    }
}
