/*
 * Tests Perm.has with command sources built only from a permission level, never a player:
 * Perm.MENU passes from level 2 up, while Perm.RELOAD and a node Perm does not define both need
 * level 3.
 */
package com.talriro.codextitlescrolls.perms;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import org.junit.jupiter.api.Test;

class PermTest {

    private static boolean console(int level, String node) {
        return Perm.has(new CommandSourceStack(null, null, "Block",
                LevelBasedPermissionSet.forLevel(PermissionLevel.byId(level))), node);
    }

    @Test
    void nonPlayerSourcesNeedAtLeastOpTwoAndThreeForUnknownNodes() {
        assertFalse(console(1, Perm.MENU), "level-0 node still needs OP 2 from a non-player");
        assertTrue(console(2, Perm.MENU));
        assertFalse(console(2, Perm.RELOAD));
        assertTrue(console(3, Perm.RELOAD));
        // Each node fails one level below its threshold and passes at it, so these pairs pin the
        // exact boundary.
        assertFalse(console(2, "titlescrolls.unknown"));
        assertTrue(console(3, "titlescrolls.unknown"));
    }
}
