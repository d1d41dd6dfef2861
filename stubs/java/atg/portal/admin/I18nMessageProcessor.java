/* Stand-in for the portal's message queue: keeps messages by bundle, key and parameters, formats them in a locale. */
package atg.portal.admin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18nMessageProcessor {
    private final List<Object[]> mMessages = new ArrayList<>();

    public void addMessage(String pBundleName, String pKey, Object[] pParams) {
        mMessages.add(new Object[] {pBundleName, pKey, pParams});
    }

    public void clear() { mMessages.clear(); }

    /** The queued messages, each read from its bundle in the locale and formatted with its parameters. */
    public List<String> getMessages(Locale pLocale) {
        List<String> texts = new ArrayList<>();
        for (Object[] message : mMessages) {
            String pattern = ResourceBundle.getBundle((String) message[0], pLocale).getString((String) message[1]);
            texts.add(new MessageFormat(pattern, pLocale).format(message[2]));
        }
        return texts;
    }
}
