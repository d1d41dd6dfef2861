/* Stand-in for the consumer driver's URL generator: portal URLs for the producer's action, render and resource links. */
package atg.apache.wsrp4j.consumer;

import java.util.Map;

public interface URLGenerator {
    String getBlockingActionURL(Map<String, String> pParams);
    String getRenderURL(Map<String, String> pParams);
    String getResourceURL(Map<String, String> pParams);
}
