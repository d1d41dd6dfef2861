/*
 * Stand-in for the consumer driver's environment, the component at
 * /atg/wsrp/consumer/ConsumerEnvironment: the producer of the current request (kept per request
 * thread, as the one component serves every request), the consumer's
 * markup capabilities, the session handler and the URL rewriter.
 */
package atg.apache.wsrp4j.consumer.driver;

import atg.apache.wsrp4j.consumer.ConsumerEnvironment;
import atg.apache.wsrp4j.consumer.Producer;
import atg.apache.wsrp4j.consumer.URLRewriter;
import atg.apache.wsrp4j.consumer.URLTemplateComposer;
import atg.apache.wsrp4j.consumer.portlet.SessionHandler;
import atg.nucleus.GenericService;

public class ConsumerEnvironmentImpl extends GenericService implements ConsumerEnvironment {
    private final ThreadLocal<Producer> mProducer = new ThreadLocal<>();
    private String mConsumerAgent;
    private String[] mMimeTypes = {"text/html"};
    private String[] mSupportedModes = {"wsrp:view"};
    private String[] mSupportedWindowStates = {"wsrp:normal"};
    private String[] mSupportedLocales = {"en"};
    private final SessionHandler mSessionHandler = new SessionHandler();
    private final URLRewriter mURLRewriter = new URLRewriterImpl();

    public Producer getProducer() { return mProducer.get(); }
    public void setProducer(Producer pProducer) { mProducer.set(pProducer); }
    public String getConsumerAgent() { return mConsumerAgent; }
    public void setConsumerAgent(String pAgent) { mConsumerAgent = pAgent; }
    public String[] getMimeTypes() { return mMimeTypes; }
    public void setMimeTypes(String[] pMimeTypes) { mMimeTypes = pMimeTypes; }
    public String[] getSupportedModes() { return mSupportedModes; }
    public void setSupportedModes(String[] pModes) { mSupportedModes = pModes; }
    public String[] getSupportedWindowStates() { return mSupportedWindowStates; }
    public void setSupportedWindowStates(String[] pStates) { mSupportedWindowStates = pStates; }
    public String[] getSupportedLocales() { return mSupportedLocales; }
    public void setSupportedLocales(String[] pLocales) { mSupportedLocales = pLocales; }
    public SessionHandler getSessionHandler() { return mSessionHandler; }
    public URLRewriter getURLRewriter() { return mURLRewriter; }

    /** This driver composes no URL templates: producers' URLs are rewritten by the URL rewriter instead. */
    public URLTemplateComposer getTemplateComposer() { return null; }
}
