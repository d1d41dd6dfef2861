<%@ page import="javax.portlet.*" %><%
  RenderResponse renderResponse = (RenderResponse) request.getAttribute("javax.portlet.response");
  PortletURL configure = renderResponse.createRenderURL();
  configure.setPortletMode(new PortletMode("edit_defaults"));
%><div class="notConfigured">This gear is not configured to show a remote portlet.
<a href="<%= configure %>">Configure it</a></div>
