/*
 * Announces each player's join, with their client's protocol version name and client brand, to the
 * console and to online players allowed to see it. A brand passed to handleBrandFromMixin is
 * parked in a concurrent map keyed by player UUID. Both the join handler and the brand handler
 * schedule work on the server thread, and whichever finds both a stored brand and an online player
 * sends the alert, marks the UUID as announced and drops the pending brand. Disconnect clears both
 * collections so a later rejoin alerts again.
 */
package net.bridania.kanies_viaversion_alert;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Kanies_viaversion_alert implements ModInitializer {
    /**
     * Checked for each online recipient; a player without this node still receives the alert if
     * they meet the owners permission level passed as the fallback.
     */
    private static final String PERMISSION_ALERT_EVENT_JOIN = "orrins_viaversion_alert.alert.event.join";

    private static final Logger LOGGER = LoggerFactory.getLogger("OrrinsViaVersionAlert");

    /**
     * handleBrandFromMixin writes here before handing work to the server thread, so this map is
     * shared across threads.
     */
    private static final Map<UUID, String> PENDING_BRANDS = new ConcurrentHashMap<>();
    /**
     * UUIDs already announced this session; it keeps the join path and the brand path from both
     * sending an alert.
     */
    private static final Set<UUID> ALREADY_BROADCASTED = ConcurrentHashMap.newKeySet();

    /**
     * Null before server start and after stop; handleBrandFromMixin then only stores the brand,
     * and the join handler sends the alert later.
     */
    private static MinecraftServer currentServer;

    @Override
    public void onInitialize() {
        LOGGER.info("Orrin's ViaVersion Alert has been initialized correctly!");

        ServerLifecycleEvents.SERVER_STARTING.register(server -> currentServer = server);

        ServerLifecycleEvents.SERVER_STOPPED.register(server -> currentServer = null);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.getPlayer().getUUID();
            // Clearing both entries lets a reconnect alert again and stops a brand from an earlier
            // session from being reused.
            ALREADY_BROADCASTED.remove(uuid);
            PENDING_BRANDS.remove(uuid);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            UUID uuid = player.getUUID();

            // Runs on the server thread, one task after another with the brand path's task, so the
            // check and the marking below cannot interleave into a double alert.
            server.execute(() -> {
                if (ALREADY_BROADCASTED.contains(uuid)) return;

                String clientBrand = PENDING_BRANDS.get(uuid);

                // No brand yet means nothing is sent here; the brand path sends the alert once the
                // brand arrives.
                if (clientBrand != null) {
                    broadcastJoinMessage(server, player, clientBrand);
                    ALREADY_BROADCASTED.add(uuid);
                    PENDING_BRANDS.remove(uuid);
                }
            });
        });
    }

    // The brand may arrive before or after the join event; whichever comes last triggers the single broadcast.
    public static void handleBrandFromMixin(UUID uuid, String brand) {
        LOGGER.info("Handled client brand: {}, for the player {}", brand, uuid);

        // Stored first so that if the player is not yet online, the join handler can still find
        // the brand.
        PENDING_BRANDS.put(uuid, brand);

        if (currentServer != null) {
            currentServer.execute(() -> {
                if (ALREADY_BROADCASTED.contains(uuid)) return;

                // Null while the player has not yet joined the player list; the pending brand then
                // waits for the join handler.
                ServerPlayer player = currentServer.getPlayerList().getPlayer(uuid);
                if (player != null) {
                    broadcastJoinMessage(currentServer, player, brand);
                    ALREADY_BROADCASTED.add(uuid);
                    PENDING_BRANDS.remove(uuid);
                }
            });
        }
    }

    private static void broadcastJoinMessage(MinecraftServer server, ServerPlayer player, String clientBrand) {
        try {
            // Looks up the client's protocol number by UUID, and the next line turns it into a
            // readable version name; any failure here is caught below.
            int protocolVersion = Via.getAPI().getPlayerVersion(player.getUUID());

            String versionName = ProtocolVersion.getProtocol(protocolVersion).getName();

            MutableComponent message = Component.empty()
                    .append(Component.literal("[Orrin's VV Alert] ").withStyle(ChatFormatting.GOLD))
                    .append(Component.literal(player.getName().getString()).withStyle(ChatFormatting.YELLOW))
                    .append(Component.literal(" joined with version ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(versionName).withStyle(ChatFormatting.GOLD))
                    .append(Component.literal(" on ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(clientBrand).withStyle(ChatFormatting.AQUA));

            // The console receives every alert, whatever the permissions.
            server.sendSystemMessage(message);

            for (ServerPlayer online : server.getPlayerList().getPlayers()) {
                if (Permissions.check(online, PERMISSION_ALERT_EVENT_JOIN, PermissionLevel.OWNERS)) {
                    online.sendSystemMessage(message);
                }
            }

        } catch (Exception e) {
            // The exception is only logged; the callers still mark the UUID as announced, so no
            // retry follows for this session.
            LOGGER.error("Exception during alert broadcast, at private static void broadcastJoinMessage,  for {}: ", player.getName().getString(), e);
        }
    }
}
