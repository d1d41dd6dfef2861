/* Stand-in for the host platform's version component: the platform version from its configuration. */
package atg.service.dynamo;

import atg.nucleus.GenericService;

public class VersionService extends GenericService {
    private String mPlatformVersion;

    public String getPlatformVersion() { return mPlatformVersion; }
    public void setPlatformVersion(String pVersion) { mPlatformVersion = pVersion; }
}
