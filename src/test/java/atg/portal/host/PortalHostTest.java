package atg.portal.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.wsrp.consumer.Configuration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

public class PortalHostTest {

    @Test
    public void startsNucleusAndServesTheConsumerPages() throws Exception {
        Server server = PortalHost.start(0, "src/main/webapp");
        try {
            Configuration configuration = (Configuration) Nucleus.getGlobalNucleus().resolveName("/atg/wsrp/consumer/Configuration");
            assertEquals("/atg/wsrp/consumer/ConsumerRepository", configuration.getConsumerRepositoryLocation());
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection page = (HttpURLConnection) new URL("http://localhost:" + port + "/portal/gear?paf_gear_id=gear3").openConnection();
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("not configured"));
            }
        } finally {
            server.stop();
        }
    }
}
