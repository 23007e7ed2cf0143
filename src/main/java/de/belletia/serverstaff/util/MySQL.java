package de.belletia.serverstaff.util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The database connection, made with the data in MySQL.yml. It is kept in a static field, so the
 * commands and listeners reach it through getConnection().
 */
public class MySQL {

    private static Connection con;

    public void connect() throws SQLException {
        FileConfiguration mysqlconfig = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "MySQL.yml"));
        String url = "jdbc:mysql://" + mysqlconfig.getString("host") + ":" + mysqlconfig.getString("port") + "/"
                + mysqlconfig.getString("database");
        con = DriverManager.getConnection(url, mysqlconfig.getString("username"), mysqlconfig.getString("password"));
        // FreezeEvent queries the table on every move, so it must exist before the first /freeze.
        PreparedStatement ps = con.prepareStatement("CREATE TABLE IF NOT EXISTS Freeze (Name VARCHAR(100),UUID VARCHAR(100),PRIMARY KEY (Name))");
        ps.executeUpdate();
        ps.close();
    }

    public boolean isConnected() {
        return con != null;
    }

    public static Connection getConnection() {
        return con;
    }
}
