/* Stand-in for the consumer driver's URL template composer: the templates given to producers that write portal URLs themselves. */
package atg.apache.wsrp4j.consumer;

public interface URLTemplateComposer {
    void setURLGenerator(URLGenerator pGenerator);
}
