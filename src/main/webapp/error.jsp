<div class="portletError">The remote portlet could not be shown: <%= request.getAttribute("javax.servlet.error.message") %></div>
