import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each job through the built jar, which the stand-in proxy loads from a plugins folder.
public class WrongVersionIT {

    private static final String PREFIX = "§f§7[§bWrongVersion§7]";
    private static final String MOTD = "§f§cYou use a wrong client version\n§fPlease use §61.X";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    private void start() throws Exception {
        // REPLACE_EXISTING lets a test call start() several times on the same folder.
        Files.copy(Paths.get("target/WrongVersion.jar"), plugins.getRoot().toPath().resolve("WrongVersion.jar"), REPLACE_EXISTING);
        StandInProxy.start(plugins.getRoot());
    }

    private Path file() {
        return plugins.getRoot().toPath().resolve("WrongVersion/config.yml");
    }

    private String config() throws Exception {
        return new String(Files.readAllBytes(file()), UTF_8);
    }

    private void edit(String from, String to) throws Exception {
        // Every occurrence of from is replaced, so edit("'", "['") alters each quoted value.
        Files.write(file(), config().replace(from, to).getBytes(UTF_8));
    }

    @Test
    public void startWritesDefaultsOnlyWhenConfigIsMissing() throws Exception {
        start();
        assertTrue(config().contains("ValidProtocolNumbers:\n- '47'\n"));
        edit("&c1.X.X", "&aOld");
        start();
        assertTrue(config().contains("VersionMessage: '&aOld'"));
        // Protocol 5 is not in the list of '47', so both the version name and the description are
        // replaced.
        assertEquals("§aOld | " + MOTD, StandInProxy.ping(5));
        // The next start and the reload read this altered file, and the reload command must still
        // answer.
        edit("'", "['");
        start();
        assertTrue(StandInProxy.dispatch(true, "wrongversion").get(0).contains("reloaded"));
    }

    @Test
    public void pingAltersOnlyUnlistedClientsAndEnabledParts() throws Exception {
        start();
        assertEquals("StandInProxy 47 | §fStand-in", StandInProxy.ping(47));
        assertEquals("§c1.X.X | " + MOTD, StandInProxy.ping(5));
        // With the VersionEnabled line removed, protocol 5 keeps its own version name but still
        // gets the MOTD.
        edit("VersionEnabled: true\n", "");
        start();
        assertEquals("StandInProxy 5 | " + MOTD, StandInProxy.ping(5));
        edit("MotdEnabled: true", "VersionEnabled: true\nMotdEnabled: false");
        start();
        assertEquals("§c1.X.X | §fStand-in", StandInProxy.ping(5));
    }

    @Test
    public void commandReloadsOnlyForSenderWithPermission() throws Exception {
        start();
        edit("- '47'", "- '5'");
        String refused = StandInProxy.dispatch(false, "wrongversion").get(0);
        assertTrue(refused.startsWith(PREFIX) && refused.contains("permission"));
        // The edited list is not read until a reload, so protocol 47 is still accepted here.
        assertEquals("StandInProxy 47 | §fStand-in", StandInProxy.ping(47));
        String reloaded = StandInProxy.dispatch(true, "wrongversion").get(0);
        assertTrue(reloaded.startsWith(PREFIX) && reloaded.contains("reloaded"));
        assertEquals("StandInProxy 5 | §fStand-in", StandInProxy.ping(5));
        assertEquals("§c1.X.X | " + MOTD, StandInProxy.ping(47));
    }
}
