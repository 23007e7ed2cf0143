/*
 * Writes MySQL.yml with Use set to true and local credentials before each test, so start() tries
 * to connect. One test checks freeze rows in the Freeze table over its own JDBC connection.
 * Another checks that a refused login falls back to frozen.yml, and a third that /mysql flips Use
 * in the file.
 */
package de.belletia.serverstaff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MySQL mode, against the database and user that .ci/run makes on localhost. Without that server
 * the database test is skipped, except in CI.
 */
class MySQLTest extends ServerTest {

    /**
     * Host, port and database must match what useMySQL writes into MySQL.yml.
     */
    static final String URL = "jdbc:mysql://localhost:3306/ServerStaff";

    @BeforeEach
    void useMySQL() throws Exception {
        YamlConfiguration mysql = new YamlConfiguration();
        // Use is stored as a string, which is why the tests compare getString("Use") with "true"
        // and "false".
        mysql.set("Use", "true");
        mysql.set("host", "localhost");
        mysql.set("port", "3306");
        mysql.set("database", "ServerStaff");
        mysql.set("username", "serverstaff");
        mysql.set("password", "serverstaff");
        mysql.save(new File(DATA, "MySQL.yml"));
    }

    static Connection database() throws SQLException {
        return DriverManager.getConnection(URL, "serverstaff", "serverstaff");
    }

    /**
     * Name is the primary key of Freeze, so the count is 0 or 1.
     */
    static int frozenRows(String name) throws SQLException {
        try (Connection con = database();
                PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM Freeze WHERE Name = ?")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void freezeAndUnfreezeGoThroughTheDatabase() throws Exception {
        try (Connection con = database()) {
            // Dropping the table makes each run begin empty; the plug-in's connect creates it
            // again with CREATE TABLE IF NOT EXISTS.
            con.createStatement().executeUpdate("DROP TABLE IF EXISTS Freeze");
        } catch (SQLException e) {
            // Outside CI the assumption fails and the test is skipped. In CI it holds, and the
            // exception is rethrown so the test fails.
            assumeTrue(System.getenv("CI") != null, "no MariaDB on localhost: " + e);
            throw e;
        }
        assertPrinted(start(), "[console] §3[§6ServerStaff§3] §aMySQL is now connected!");
        run("join Alice *", "join Bob");
        // assertEquals requires this exact output: Bob moves freely and gets no frozen message
        // from the empty table.
        assertEquals("Bob now stands at 1.0 64.0 0.0\n", run("Bob move"));

        assertPrinted(run("Alice /freeze Bob", "Alice /freeze Bob"), says("Alice", "Freeze.success"),
                says("Bob", "Freeze.frozen"), says("Alice", "Freeze.alreadyFrozen"));
        assertEquals(1, frozenRows("Bob"));
        // Bob already stands at 1.0 from the first move. The cancelled move resets him to that
        // spot instead of 2.0.
        assertPrinted(run("Bob move", "Bob drop"), "[Bob] " + message("Freeze.youAreFrozen"),
                "Bob now stands at 1.0 64.0 0.0", "Bob: cancelled");

        assertPrinted(run("Alice /unfreeze Bob", "Alice /unfreeze Bob"), says("Alice", "Unfreeze.success"),
                says("Bob", "Unfreeze.unfrozen"), says("Alice", "Unfreeze.notFrozen"));
        assertEquals(0, frozenRows("Bob"));
        assertPrinted(run("Alice /unfreeze Nobody"), says("Alice", "Messages.notOnline"));
    }

    @Test
    void aFailedConnectionLeavesTheFileMode() throws Exception {
        YamlConfiguration mysql = file("MySQL.yml");
        // Only the password is spoiled, so the failure comes from the login and not from missing
        // settings.
        mysql.set("password", "wrong");
        mysql.save(new File(DATA, "MySQL.yml"));
        assertPrinted(start(),
                "[console] §3[§6ServerStaff§3] §cMySQL could not connect! Please check the data in the MySQL File.",
                "[console] §3[§6ServerStaff§3] §cThe plugin won't work properly without fixing this error!",
                "[console] §3[§6ServerStaff§3] §cIf you can't fix it, please deactivate MySQL with the command /mysql!");
        // With the connection failed, freezing still works and writes to frozen.yml.
        run("join Alice *", "join Bob", "Alice /freeze Bob");
        assertTrue(file("frozen.yml").contains("Bob"));
    }

    @Test
    void mysqlCommandFlipsUse() throws Exception {
        start();
        run("join Alice ServerStaff.MySQL", "join Bob");
        // useMySQL set Use to true, so the console's /mysql deactivates it and Alice's call turns
        // it back on.
        assertPrinted(run("/mysql"), says("console", "MySQL.deactivated"), message("Prefix") + message("MySQL.reload"));
        assertEquals("false", file("MySQL.yml").getString("Use"));
        // Bob lacks ServerStaff.MySQL and leaves Use unchanged.
        assertPrinted(run("Bob /mysql", "Alice /mysql"), says("Bob", "Messages.noPermission"), says("Alice", "MySQL.activated"));
        assertEquals("true", file("MySQL.yml").getString("Use"));
    }
}
