// A stand-in for the BungeeCord proxy, which no registry serves: it loads plugins/ with the API's
// PluginManager, then reads "ping <protocol>", "player <command>" (no permissions) or a console command.

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import org.mockito.Mockito;

public class StandInProxy {

    // The API allows one proxy a JVM, so a new start swaps these.
    private static PluginManager pluginManager;
    private static File pluginsFolder;

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("ping ")) {
                System.out.println(ping(Integer.parseInt(line.substring(5))));
            } else {
                boolean console = !line.startsWith("player ");
                dispatch(console, console ? line : line.substring(7)).forEach(System.out::println);
            }
        }
    }

    // Loads and enables every jar in the folder, as the proxy does at its start.
    public static void start(File folder) {
        if (ProxyServer.getInstance() == null) {
            ProxyServer proxy = Mockito.mock(ProxyServer.class, Mockito.RETURNS_DEEP_STUBS);
            Mockito.when(proxy.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
            Mockito.when(proxy.getPluginManager()).thenAnswer(call -> pluginManager);
            Mockito.when(proxy.getPluginsFolder()).thenAnswer(call -> pluginsFolder);
            ProxyServer.setInstance(proxy);
        }
        pluginsFolder = folder;
        pluginManager = new PluginManager(ProxyServer.getInstance());
        pluginManager.detectPlugins(folder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    // The version name and description a client of this protocol number sees.
    public static String ping(int protocol) {
        PendingConnection connection = Mockito.mock(PendingConnection.class);
        Mockito.when(connection.getVersion()).thenReturn(protocol);
        ServerPing reply = new ServerPing(new ServerPing.Protocol("StandInProxy " + protocol, protocol),
                new ServerPing.Players(100, 0, null), new TextComponent("Stand-in"), null);
        reply = pluginManager.callEvent(new ProxyPingEvent(connection, reply, (event, error) -> { })).getResponse();
        return reply.getVersion().getName() + " | " + reply.getDescriptionComponent().toLegacyText();
    }

    // Runs a command line and returns the messages the sender got.
    public static List<String> dispatch(boolean console, String commandLine) {
        List<String> messages = new ArrayList<>();
        CommandSender sender = Mockito.mock(CommandSender.class, call -> {
            String method = call.getMethod().getName();
            if (method.startsWith("sendMessage")) {
                for (Object argument : call.getArguments()) {
                    messages.add(argument instanceof BaseComponent ? ((BaseComponent) argument).toLegacyText() : String.valueOf(argument));
                }
            }
            return method.equals("hasPermission") ? console : null;
        });
        if (!pluginManager.dispatchCommand(sender, commandLine)) {
            messages.add("Unknown command: " + commandLine);
        }
        return messages;
    }
}
