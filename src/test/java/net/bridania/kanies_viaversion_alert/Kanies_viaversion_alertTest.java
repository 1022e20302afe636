package net.bridania.kanies_viaversion_alert;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.server.MinecraftServer;
import org.junit.Test;

public class Kanies_viaversion_alertTest {
    @Test
    public void alertsEachStayOnceToServerAndOperators() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        // The repeated lunar brand must add nothing, and the vanilla brand, sent before the
        // rejoin, must reach that stay's alert.
        MinecraftServer.main("join Olga 774@OWNERS join Pete 47@ALL brand Pete lunar brand Pete lunar leave Pete - brand Pete vanilla join Pete 999@ALL".split(" "));
        String alert = " [Orrin's VV Alert] Pete joined with version ";
        String first = alert + "1.8.x on lunar\n", second = alert + "Unknown (999) on vanilla\n";
        assertEquals("[Server]" + first + "[to Olga]" + first + "[Server]" + second + "[to Olga]" + second, out.toString());
    }
}
