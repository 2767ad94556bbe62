/*
 * Handles a proxy command that reloads the settings through Main and confirms with the prefix when
 * the sender has Main's command permission; any other sender gets a refusal and nothing changes.
 */
package WrongVersion;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class BungeeCommand extends Command {

    public BungeeCommand(String name) {
        super(name);
    }

    public void execute(CommandSender sender, String[] args) {

        // The permission is read at each call, so an edited CommandPermission counts after a reload.
        if (!sender.hasPermission(Main.getInstance().getCommandPermission())) {
            sender.sendMessage(new TextComponent(Main.getInstance().getPrefix() + ChatColor.RED + " You do not have permission to do this."));
            // Returning here keeps a refused sender from triggering the reload below.
            return;
        }

        Main.getInstance().loadSettings(false);
        sender.sendMessage(new TextComponent(Main.getInstance().getPrefix() + ChatColor.GREEN + " The configuration was reloaded."));

    }

}
