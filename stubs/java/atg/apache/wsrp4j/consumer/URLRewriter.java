/* Stand-in for the consumer driver's URL rewriter: turns the wsrp_rewrite URLs of the producer's markup into portal URLs. */
package atg.apache.wsrp4j.consumer;

public interface URLRewriter {
    void setURLGenerator(URLGenerator pGenerator);
    String rewriteURLs(String pMarkup);
}
