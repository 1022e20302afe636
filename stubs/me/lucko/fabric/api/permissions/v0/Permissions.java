// Stand-in for fabric-permissions-api, with no permissions mod: the operator level decides.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

public class Permissions {
    public static boolean check(ServerPlayer player, String permission, PermissionLevel level) {
        return player.level().compareTo(level) >= 0;
    }
}
