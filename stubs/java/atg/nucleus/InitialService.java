/* Stand-in for the host platform's start-up component: resolves, and so starts, the configured global components. */
package atg.nucleus;

public class InitialService extends GenericService {
    private String[] mInitialServices = new String[0];

    public String[] getInitialServices() { return mInitialServices; }
    public void setInitialServices(String[] pServices) { mInitialServices = pServices; }

    public void doStartService() throws ServiceException {
        for (String path : mInitialServices) {
            if (Nucleus.getGlobalNucleus().resolveName(path) == null)
                throw new ServiceException("Initial service " + path + " could not be started");
        }
    }
}
