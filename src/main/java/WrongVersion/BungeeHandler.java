/*
 * Changes the server-list ping reply for clients whose protocol number is not configured as valid,
 * swapping in the configured version name and MOTD when each is enabled.
 */
package WrongVersion;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeHandler implements Listener {

    @EventHandler
    public void proxyPing(ProxyPingEvent e) {

        int clientVersion = e.getConnection().getVersion();
        ServerPing serverPing = e.getResponse();

        // Config entries are strings, so the number is converted first; 47 matches only the entry
        // "47".
        if (!Main.getInstance().getValidProtocolNumbers().contains(String.valueOf(clientVersion))) {

            if (Main.getInstance().isVersionEnabled()) {
                serverPing.getVersion().setName(Main.getInstance().getVersionMessage());
            }

            if (Main.getInstance().isMotdEnabled()) {
                serverPing.setDescriptionComponent(new TextComponent(Main.getInstance().getMotdMessage()));
            }

        }

    }

}
