/*
 * Stand-in for the consumer driver's URL rewriter: each "wsrp_rewrite?...&amp;.../wsrp_rewrite"
 * URL of the markup becomes the portal URL that the URL generator builds for its wsrp-urlType
 * (blockingAction, render, or resource) and its other wsrp- parameters.
 */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.URLGenerator;
import atg.apache.wsrp4j.consumer.URLRewriter;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class URLRewriterImpl implements URLRewriter {
    private static final String START = "wsrp_rewrite?";
    private static final String END = "/wsrp_rewrite";

    private URLGenerator mURLGenerator;

    public void setURLGenerator(URLGenerator pGenerator) { mURLGenerator = pGenerator; }

    public String rewriteURLs(String pMarkup) {
        StringBuilder out = new StringBuilder();
        int pos = 0;
        int start;
        while ((start = pMarkup.indexOf(START, pos)) >= 0) {
            int end = pMarkup.indexOf(END, start);
            if (end < 0) break;
            out.append(pMarkup, pos, start);
            Map<String, String> params = new HashMap<>();
            for (String pair : pMarkup.substring(start + START.length(), end).split("&amp;|&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String type = params.get("wsrp-urlType");
            if ("blockingAction".equals(type)) out.append(mURLGenerator.getBlockingActionURL(params));
            else if ("render".equals(type)) out.append(mURLGenerator.getRenderURL(params));
            else out.append(mURLGenerator.getResourceURL(params));
            pos = end + END.length();
        }
        return out.append(pMarkup.substring(pos)).toString();
    }
}
