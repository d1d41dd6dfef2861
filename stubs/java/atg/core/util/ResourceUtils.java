/* Stand-in for the host platform's resource bundle utility. */
package atg.core.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtils {
    public static ResourceBundle getBundle(String pName, Locale pLocale) {
        return ResourceBundle.getBundle(pName, (pLocale == null) ? Locale.getDefault() : pLocale);
    }
}
