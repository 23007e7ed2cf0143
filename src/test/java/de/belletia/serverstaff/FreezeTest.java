/*
 * Checks that /freeze records the player in frozen.yml and holds them until /unfreeze removes the
 * entry, that a freeze survives a plug-in restart, and which message each refused freeze or
 * unfreeze gives.
 */
package de.belletia.serverstaff;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Freezing in file mode: frozen.yml and Freeze.frozenPlayers. */
class FreezeTest extends ServerTest {

    @Test
    void aFrozenPlayerIsHeldUntilUnfrozen() throws Exception {
        start();
        run("join Alice ServerStaff.Freeze ServerStaff.Unfreeze", "join Bob");
        assertPrinted(run("Alice /freeze Bob"), says("Alice", "Freeze.success"), says("Bob", "Freeze.frozen"));
        assertTrue(file("frozen.yml").contains("Bob"));
        String held = run("Bob move", "Bob pickup", "Bob interact", "Bob drop");
        assertPrinted(held, "[Bob] " + message("Freeze.youAreFrozen"), "Bob now stands at 0.0 64.0 0.0", "Bob: cancelled");
        // None of the four actions may get through while Bob is frozen.
        assertFalse(held.contains("not cancelled"));

        // Once Bob is unfrozen, the same move lands at 1.0 and a drop is no longer cancelled.
        assertPrinted(run("Alice /unfreeze Bob", "Bob move", "Bob drop"), says("Alice", "Unfreeze.success"),
                says("Bob", "Unfreeze.unfrozen"), "Bob now stands at 1.0 64.0 0.0", "Bob: not cancelled");
        assertFalse(file("frozen.yml").contains("Bob"));
    }

    @Test
    void aFreezeOutlivesARestart() throws Exception {
        start();
        run("join Alice *", "join Bob", "Alice /freeze Bob");
        // A new start loads the plug-in classes afresh, so the freeze can only come back from
        // frozen.yml.
        server.stop();
        start();
        assertPrinted(run("join Bob", "Bob move"), "Bob now stands at 0.0 64.0 0.0");
    }

    @Test
    void freezeAndUnfreezeRefuseWhatTheyCannotDo() throws Exception {
        start();
        // Bob is frozen first, so the third /freeze Bob below answers alreadyFrozen. Carol was
        // never frozen, so /unfreeze Carol answers notFrozen.
        run("join Alice *", "join Bob", "join Carol", "Alice /freeze Bob");
        assertPrinted(run("Alice /freeze", "Alice /freeze Nobody", "Alice /freeze Bob", "Carol /freeze Bob",
                "/freeze Bob", "Alice /unfreeze", "Alice /unfreeze Carol", "Carol /unfreeze Bob", "/unfreeze Bob"),
                says("Alice", "Freeze.usage"), says("Alice", "Messages.notOnline"), says("Alice", "Freeze.alreadyFrozen"),
                says("Carol", "Messages.noPermission"), says("console", "Messages.noPlayer"),
                says("Alice", "Unfreeze.usage"), says("Alice", "Unfreeze.notFrozen"));
        // None of the refused commands removed Bob from the file.
        assertTrue(file("frozen.yml").contains("Bob"));
        assertPrinted(run("Alice /unfreeze Nobody"), says("Alice", "Messages.notOnline"));
    }
}
