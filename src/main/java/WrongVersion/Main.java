/*
 * Plugin entry point that loads config.yml from the data folder and turns its values into cached
 * settings, which the ping listener and command read through the static instance. On first start
 * the file is created empty, filled with defaults and saved. On every start it is read again, and
 * '&' color codes in the message settings are translated. Until loadSettings runs, the getters
 * return null or false.
 */
package WrongVersion;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {

    private static Main instance;
    private File configurationFile;
    // Stays empty if config.yml can't be read.
    private Configuration configuration = new Configuration();
    private String prefix, commandPermission, motdMessage, versionMessage;
    private List<String> validProtocolNumbers;
    private boolean motdEnabled, versionEnabled;

    public void onEnable(){

        // This must be set first, because loadSettings and the registered listener and command reach
        // the plugin through getInstance().
        instance = this;

        this.configurationFile = new File(getInstance().getDataFolder(), "config.yml");

        // Recorded before the file is created, so it tells loadSettings whether defaults must be
        // written.
        boolean exist = this.configurationFile.exists();

        if (!exist){
            try{

                getDataFolder().mkdirs();

                this.configurationFile.createNewFile();

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // Loading, saving and loading again rewrites the file in the provider's own YAML form.
            this.configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(this.configurationFile);

            YamlConfiguration.getProvider(YamlConfiguration.class).save(this.configuration, this.configurationFile);

            this.configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(this.configurationFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadSettings(!exist);
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new BungeeCommand("wrongversion"));
        ProxyServer.getInstance().getPluginManager().registerListener(this, new BungeeHandler());


    }

    public void onDisable(){

    }

    public static Main getInstance() {

        return instance;

    }

    public String getPrefix() {
        return prefix;
    }

    public String getCommandPermission() {
        return commandPermission;
    }

    public String getMotdMessage() {
        return motdMessage;
    }

    public String getVersionMessage() {
        return versionMessage;
    }

    public List<String> getValidProtocolNumbers() {
        return validProtocolNumbers;
    }

    public boolean isMotdEnabled() {
        return motdEnabled;
    }

    public boolean isVersionEnabled() {
        return versionEnabled;
    }

    /**
     * With setup true, default values are written into the configuration and saved first. In every
     * case the file is then reloaded from disk and each setting is copied into its field, so edits
     * to the file take effect on a later call.
     */
    public void loadSettings(boolean setup) {

        if (setup) {

            this.configuration.set("Prefix", "&7[&bWrongVersion&7]");
            this.configuration.set("CommandPermission", "wrongversion.admin");
            // Protocol numbers are stored as strings, and 47 is the only default entry, so every
            // other client gets the replacement text.
            this.configuration.set("ValidProtocolNumbers", Arrays.asList("47"));
            this.configuration.set("VersionEnabled", true);
            this.configuration.set("VersionMessage", "&c1.X.X");
            this.configuration.set("MotdEnabled", true);
            this.configuration.set("MotdMessage", "&cYou use a wrong client version\n&fPlease use &61.X");

            try {
                YamlConfiguration.getProvider(YamlConfiguration.class).save(this.configuration, this.configurationFile);

                this.configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(this.configurationFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reloading here means the values read below come from the saved file rather than from the
        // in-memory defaults.
        try {
            this.configurationFile = new File(getInstance().getDataFolder(), "config.yml");
            this.configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(this.configurationFile);
        } catch (Exception e){
            e.printStackTrace();
        }

        // '&' followed by a color code becomes the section-sign form, so "&c1.X.X" turns into the
        // red text 1.X.X.
        prefix = ChatColor.translateAlternateColorCodes('&', this.configuration.getString("Prefix"));
        commandPermission = this.configuration.getString("CommandPermission");
        versionMessage = ChatColor.translateAlternateColorCodes('&', this.configuration.getString("VersionMessage"));
        motdMessage = ChatColor.translateAlternateColorCodes('&', this.configuration.getString("MotdMessage"));
        // An empty list here makes every client count as using a wrong version.
        validProtocolNumbers = this.configuration.getStringList("ValidProtocolNumbers");
        versionEnabled = this.configuration.getBoolean("VersionEnabled");
        motdEnabled = this.configuration.getBoolean("MotdEnabled");
    }
}
