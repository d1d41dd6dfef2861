/* Stand-in for the portal's repository tools: portals, communities and gears stored as items of the portal repository. */
package atg.portal.admin;

import atg.nucleus.GenericService;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.portal.framework.PortalException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.Collection;

public class PortalRepositoryTools extends GenericService {
    private MutableRepository mPortalRepository;

    public MutableRepository getPortalRepository() { return mPortalRepository; }
    public void setPortalRepository(MutableRepository pRepository) { mPortalRepository = pRepository; }

    /** The gear with that id, or null. */
    public Gear getGear(String pId) {
        try {
            MutableRepositoryItem item = mPortalRepository.getItemForUpdate(pId, "gear");
            return (item == null) ? null : new Gear(item);
        } catch (RepositoryException e) {
            logError("Unable to read gear " + pId, e);
            return null;
        }
    }

    /** The portal with that name, or null. */
    public Portal getPortal(String pName) {
        try {
            RepositoryView view = mPortalRepository.getView("portal");
            RepositoryItem[] portals = view.executeQuery(view.getQueryBuilder().createComparisonQuery(
                view.getQueryBuilder().createPropertyQueryExpression("name"),
                view.getQueryBuilder().createConstantQueryExpression(pName), 4));
            return (portals == null) ? null : new Portal(portals[0], this);
        } catch (RepositoryException e) {
            logError("Unable to find portal " + pName, e);
            return null;
        }
    }

    /** Takes the gear out of the community that holds it. */
    public void removeGearFromCommunity(RepositoryItem pGear) throws PortalException {
        MutableRepositoryItem gear = (MutableRepositoryItem) pGear;
        MutableRepositoryItem community = (MutableRepositoryItem) gear.getPropertyValue("community");
        if (community == null) throw new PortalException("Gear " + gear.getRepositoryId() + " is in no community");
        ((Collection<?>) community.getPropertyValue("gears")).remove(gear);
        gear.setPropertyValue("community", null);
        try {
            mPortalRepository.updateItem(community);
            mPortalRepository.updateItem(gear);
        } catch (RepositoryException e) {
            throw new PortalException(e);
        }
    }

    public void removeItem(String pId, String pDescriptorName) throws PortalException {
        try {
            mPortalRepository.removeItem(pId, pDescriptorName);
        } catch (RepositoryException e) {
            throw new PortalException(e);
        }
    }
}
