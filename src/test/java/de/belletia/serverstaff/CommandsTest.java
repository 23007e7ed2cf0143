package de.belletia.serverstaff;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** The commands other than freeze, unfreeze and mysql, in file mode. */
class CommandsTest extends ServerTest {

    static String teleport(String staff, String target) {
        return " Teleport (click: /tp " + Bukkit.getPlayer(staff).getUniqueId() + " "
                + Bukkit.getPlayer(target).getUniqueId() + ") to the player";
    }

    @Test
    void broadcastReachesEveryPlayer() throws Exception {
        start();
        run("join Alice ServerStaff.broadcast", "join Bob");
        // The broadcast text ends with a space: each argument is followed by one, so "hello all"
        // arrives as "hello all ".
        String sent = message("Broadcast.prefix") + "hello all ";
        assertPrinted(run("Alice /bc hello all"), "[Alice] " + sent, "[Bob] " + sent);
    }

    @Test
    void reportWithoutReasonReachesStaff() throws Exception {
        start();
        run("join Alice ServerStaff.Report", "join Bob", "join Staff ServerStaff.ReportNotification");
        String out = run("Alice /report Bob");
        assertPrinted(out, "[Staff] " + message("Prefix")
                + message("Report.teamMessage").replace("%strtarget%", "Bob").replace("%strp%", "Alice"),
                "[Staff]" + teleport("Staff", "Bob"));
        // The reporter gets no confirmation; only holders of ReportNotification are told.
        assertFalse(out.contains("[Alice]"));
    }

    @Test
    void reportWithReasonReachesStaff() throws Exception {
        start();
        run("join Alice ServerStaff.Report", "join Bob", "join Staff ServerStaff.ReportNotification");
        String out = run("Alice /report Bob cheating fly");
        assertPrinted(out, "[Staff] " + message("Prefix") + message("Report.message").replace("%strtarget%", "Bob")
                .replace("%strp%", "Alice").replace("%reason%", " cheating fly"), "[Staff]" + teleport("Staff", "Bob"));
        assertFalse(out.contains("[Alice]"));
    }

    @Test
    void clearInventoryEmptiesOwnAndOthers() throws Exception {
        start();
        run("join Alice ServerStaff.ClearInventory", "join Bob", "Alice give DIAMOND", "Bob give STONE 5", "Bob wear IRON_HELMET");
        // /clearinventory keeps the armour: Bob's helmet stays while his five stones go.
        assertPrinted(run("Alice /clearinventory Bob", "Bob inv", "Alice /clearinventory", "Alice inv"),
                says("Alice", "ClearInventory.success"), says("Bob", "ClearInventory.cleared"),
                "Bob's inventory: [] armour: [IRON_HELMET x1]", says("Alice", "ClearInventory.self"),
                "Alice's inventory: [] armour: []");
        // Bob is given an item again so that the console's clear has something to remove; an empty
        // target would get emptyOther instead.
        run("Bob give STONE");
        assertPrinted(run("/clearinventory Bob", "Bob inv"), says("console", "ClearInventory.success"),
                "Bob's inventory: [] armour: [IRON_HELMET x1]");
    }

    @Test
    void clearArmorEmptiesOnlyTheArmor() throws Exception {
        start();
        run("join Bob ServerStaff.ClearArmor", "join Carol", "Bob wear IRON_HELMET", "Bob give DIAMOND", "Carol wear GOLDEN_BOOTS");
        // The second /cleararmor finds nothing left and gets emptySelf. The console without a name
        // gets consoleError.
        assertPrinted(run("Bob /cleararmor", "Bob inv", "Bob /cleararmor", "/cleararmor"),
                says("Bob", "ClearArmor.self"), "Bob's inventory: [DIAMOND x1] armour: []",
                says("Bob", "ClearArmor.emptySelf"), says("console", "ClearArmor.consoleError"));
        // Bob targets Carol after the console has already stripped her, so he gets emptyOther.
        assertPrinted(run("/cleararmor Carol", "Carol inv", "Bob /cleararmor Carol"),
                says("console", "ClearArmor.success"), says("Carol", "ClearArmor.cleared"),
                "Carol's inventory: [] armour: []", says("Bob", "ClearArmor.emptyOther"));
    }

    @Test
    void staffChatGoesOnlyToStaffReaders() throws Exception {
        start();
        run("join Alice ServerStaff.StaffRead ServerStaff.StaffWrite", "join Carol ServerStaff.StaffRead", "join Bob");
        // Only Alice's confirmation is checked. Carol lacks StaffWrite, yet the chat check below
        // shows she still receives staff messages through StaffRead.
        assertPrinted(run("Alice /staffchat", "Carol /staffchat"), says("Alice", "StaffChat.added"));
        String staff = message("StaffChat.message").replace("%player%", "Alice").replace("%message%", "hi team");
        String out = run("Alice say hi team");
        assertPrinted(out, "[Alice] " + staff, "[Carol] " + staff);
        // Bob lacks StaffRead, so the staff message must not reach him at all.
        assertFalse(out.contains("[Bob]"));
        // Toggling again ends staff chat, and Alice's chat then goes out as ordinary "<Alice>
        // text" to everyone.
        assertPrinted(run("Alice /staffchat", "Alice say hi all"), says("Alice", "StaffChat.removed"), "[Bob] <Alice> hi all");
    }

    @Test
    void vanishHidesFromEveryoneAndFromLaterJoiners() throws Exception {
        start();
        run("join Alice ServerStaff.Vanish", "join Bob");
        // Dave joins after Alice vanished and still does not see her, so the hiding is also
        // applied on join. Bob's list is empty because Alice was the only other player.
        assertPrinted(run("Alice /vanish", "Bob sees", "join Dave", "Dave sees"),
                says("Alice", "Vanish.successSelf"), "Bob sees: ", "Dave sees: Bob");
        assertPrinted(run("Alice /vanish", "Bob sees", "Dave sees"),
                says("Alice", "Vanish.offSelf"), "Bob sees: Alice, Dave", "Dave sees: Alice, Bob");
    }

    @Test
    void vanishOfAnotherPlayerHidesThatPlayer() throws Exception {
        start();
        run("join Alice ServerStaff.Vanish", "join Bob", "join Carol");
        // The second /vanish Bob does not toggle him back. It answers alreadyVanishedOther, so
        // vanishing another player only hides them.
        assertPrinted(run("Alice /vanish Bob", "Carol sees", "Alice /vanish Bob"), says("Alice", "Vanish.successOther"),
                "[Bob] " + message("Prefix") + message("Vanish.gotVanished").replace("%player%", "Alice"),
                "Carol sees: Alice", says("Alice", "Vanish.alreadyVanishedOther"));
    }

    @Test
    void ignoreVanishShowsVanishedPlayersUntilToggledOff() throws Exception {
        start();
        run("join Alice ServerStaff.Vanish", "join Bob", "join Carol ServerStaff.IgnoreVanish", "Alice /vanish");
        assertPrinted(run("Carol /ignorevanish", "Carol sees"), says("Carol", "IgnoreVanish.success"), "Carol sees: Alice, Bob");
        assertPrinted(run("Carol /ignorevanish", "Carol sees"), says("Carol", "IgnoreVanish.off"), "Carol sees: Bob");
    }

    @Test
    void invseeOpensTheTargetsInventory() throws Exception {
        start();
        run("join Alice ServerStaff.InvSee", "join Bob", "Bob give DIAMOND");
        assertPrinted(run("Alice /invsee Bob"), "Alice opens Bob's inventory: [DIAMOND x1] armour: []");
    }

    @Test
    void commandsRefuseWhatTheyCannotDo() throws Exception {
        start();
        run("join Alice *", "join Bob ServerStaff.StaffRead", "join Carol");
        // Each command called without its required argument answers with its usage message.
        assertPrinted(run("Alice /bc", "Alice /report", "Alice /invsee"),
                says("Alice", "Broadcast.usage"), says("Alice", "Report.usage"), says("Alice", "InvSee.usage"));
        // Report has its own notOnline key. One of the other commands sends Messages.notOnline
        // without the Prefix, so both forms are checked.
        assertPrinted(run("Alice /report Nobody", "Alice /clearinventory Nobody",
                "Alice /vanish Nobody", "Alice /invsee Nobody"),
                says("Alice", "Report.notOnline"), says("Alice", "Messages.notOnline"),
                "[Alice] " + message("Messages.notOnline"));
        // As with notOnline, one of these refusals comes without the Prefix, so the bare line is
        // checked as well.
        assertPrinted(run("Carol /bc hi", "Carol /report Bob", "Carol /clearinventory", "Carol /staffchat",
                "Carol /vanish", "Carol /ignorevanish"),
                says("Carol", "Messages.noPermission"), "[Carol] " + message("Messages.noPermission"));
        // Without permission, /invsee prints nothing at all.
        assertTrue(run("Carol /invsee Bob").isEmpty());
        // Player-only commands tell the console noPlayer; at least one answers noPermission
        // instead.
        assertPrinted(run("/bc hi", "/report Bob", "/staffchat", "/vanish", "/ignorevanish", "/invsee Bob"),
                says("console", "Messages.noPlayer"), says("console", "Messages.noPermission"));
        // With nothing to clear, a player gets emptySelf and the console naming Carol gets
        // emptyOther. The console without a name gets consoleError.
        assertPrinted(run("Alice /clearinventory", "/clearinventory Carol", "/clearinventory"),
                says("Alice", "ClearInventory.emptySelf"), says("console", "ClearInventory.emptyOther"),
                says("console", "ClearInventory.consoleError"));
        // Bob can read staff chat but not write it. His message is refused and must not leak out
        // as ordinary chat either.
        String out = run("Bob /staffchat", "Bob say hi");
        assertPrinted(out, says("Bob", "StaffChat.noPermissionWrite"));
        assertFalse(out.contains("<Bob> hi"));
    }
}
