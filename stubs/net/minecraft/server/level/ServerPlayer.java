// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionLevel;

public record ServerPlayer(UUID getUUID, Component getName, PermissionLevel level) {
    /**
     * Prints; Minecraft sends it to the client.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[to " + getName.getString() + "] " + message.getString());
    }
}
