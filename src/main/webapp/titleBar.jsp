<%@ page import="javax.portlet.*, oasis.names.tc.wsrp.v1.types.PortletDescription" %><%
  PortletDescription description = (PortletDescription) request.getAttribute("portletDescription");
  RenderResponse renderResponse = (RenderResponse) request.getAttribute("javax.portlet.response");
  String title = (description.getTitle() != null) ? description.getTitle().getValue() : description.getPortletHandle();
  PortletURL minimize = renderResponse.createRenderURL();
  minimize.setParameter("Mode", "Min");
  minimize.setWindowState(WindowState.MINIMIZED);
  PortletURL restore = renderResponse.createRenderURL();
  restore.setWindowState(WindowState.NORMAL);
%><div class="titleBar"><span class="title"><%= title %></span>
<a class="minimize" href="<%= minimize %>">minimize</a> <a class="restore" href="<%= restore %>">restore</a></div>
