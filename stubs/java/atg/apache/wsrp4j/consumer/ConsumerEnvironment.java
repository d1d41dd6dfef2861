/* Stand-in for the consumer driver's environment: the current producer, the consumer's markup capabilities, and its session handler and URL rewriting. */
package atg.apache.wsrp4j.consumer;

import atg.apache.wsrp4j.consumer.portlet.SessionHandler;

public interface ConsumerEnvironment {
    Producer getProducer();
    void setProducer(Producer pProducer);
    String getConsumerAgent();
    void setConsumerAgent(String pAgent);
    String[] getMimeTypes();
    void setMimeTypes(String[] pMimeTypes);
    String[] getSupportedModes();
    void setSupportedModes(String[] pModes);
    String[] getSupportedWindowStates();
    void setSupportedWindowStates(String[] pStates);
    String[] getSupportedLocales();
    void setSupportedLocales(String[] pLocales);
    SessionHandler getSessionHandler();
    URLTemplateComposer getTemplateComposer();
    URLRewriter getURLRewriter();
}
