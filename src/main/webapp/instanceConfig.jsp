<%@ page import="java.util.*, atg.nucleus.Nucleus, atg.portal.framework.*, atg.wsrp.consumer.PortletFormHandler, atg.wsrp.consumer.persistence.om.*, oasis.names.tc.wsrp.v1.types.LocalizedString" %><%!
  static String text(LocalizedString pText) { return (pText == null) ? "" : pText.getValue(); }
%><%
  PortletFormHandler form = (PortletFormHandler) Nucleus.getGlobalNucleus().resolveName("/atg/wsrp/consumer/PortletFormHandler");
  Gear gear = RequestUtilities.getGear(request);
  String communityId = gear.getParentCommunityId();
  String back = request.getContextPath() + "/portal/gear?paf_gear_id=" + gear.getId() + "&paf_mode=edit_defaults";
  String action = request.getContextPath() + "/form";
%><div class="instanceConfig">
<ul class="formExceptions"><% for (Object e : form.getFormExceptions()) { %><li><%= ((Exception) e).getMessage() %></li><% } %></ul>
<ul class="messages"><% for (String m : form.getSuccessMessageProcessor().getMessages(request.getLocale())) { %><li><%= m %></li><% } %></ul>
<%!
  void useForm(JspWriter out, String pAction, String pBack, String pGear, String pCommunity, String pCase,
               String pRepositoryID, String pProducerID, String pName) throws java.io.IOException {
    out.println("<form method=\"post\" action=\"" + pAction + "\">"
      + "<input type=\"hidden\" name=\"component\" value=\"/atg/wsrp/consumer/PortletFormHandler\">"
      + "<input type=\"hidden\" name=\"handler\" value=\"repositoryID\">"
      + "<input type=\"hidden\" name=\"successURL\" value=\"" + pBack + "\">"
      + "<input type=\"hidden\" name=\"failureURL\" value=\"" + pBack + "\">"
      + "<input type=\"hidden\" name=\"paf_gear_id\" value=\"" + pGear + "\">"
      + "<input type=\"hidden\" name=\"paf_community_id\" value=\"" + pCommunity + "\">"
      + "<input type=\"hidden\" name=\"repositoryID\" value=\"" + pRepositoryID + "\">"
      + "<input type=\"hidden\" name=\"producer_id\" value=\"" + pProducerID + "\">"
      + "<input type=\"hidden\" name=\"portlet_name\" value=\"" + pName + "\">"
      + "<input type=\"submit\" name=\"instanceConfigCase\" value=\"" + pCase + "\"></form>");
  }
%><%
  if ("PortletDescription".equals(form.getInstanceConfigState()) && form.getPortletDescriptionDataObj() != null) {
    RepositoryPortletDescription details = form.getPortletDescriptionDataObj();
%><table class="portletDescription">
<tr><th>Handle</th><td><%= details.getPortletHandle() %></td></tr>
<tr><th>Type</th><td><%= details.getPortletType() %></td></tr>
<tr><th>Title</th><td><%= text(details.getTitle()) %></td></tr>
<tr><th>Description</th><td><%= text(details.getDescription()) %></td></tr>
<tr><th>Last modified</th><td><%= details.getLastModifiedDate() %></td></tr>
</table><%
    String producerId = request.getParameter("producer_id");
    useForm(out, action, back + "&producer_id=" + producerId, gear.getId(), communityId, "Use", details.getRepositoryId(), producerId, details.getPortletHandle());
    useForm(out, action, back + "&producer_id=" + producerId, gear.getId(), communityId, "Refresh", details.getRepositoryId(), producerId, details.getPortletHandle());
  }
%><table class="availablePortlets"><%
  for (RepositoryProducer producer : form.getAllRegisteredProducers()) {
    Set portlets = producer.getAvailablePortlets();
    if (portlets == null) continue;
    for (Object o : portlets) {
      RepositoryPortletDescription portlet = (RepositoryPortletDescription) o;
%><tr><td><%= producer.getProducerName() %></td><td><%= portlet.getPortletHandle() %></td><td><%= text(portlet.getTitle()) %></td><td><%
      useForm(out, action, back, gear.getId(), communityId, "Use", portlet.getRepositoryId(), producer.getRepositoryId(), portlet.getPortletHandle());
      useForm(out, action, back + "&producer_id=" + producer.getRepositoryId(), gear.getId(), communityId, "PortletDescription",
              portlet.getRepositoryId(), producer.getRepositoryId(), portlet.getPortletHandle());
%></td></tr><%
    }
  }
%></table></div>
