<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.*, com.obrerex.db.util.GenericTable, com.obrerex.magma.config.dbadmin.form.MasterTableHistoryForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the history rows of a row (request selectedRecordId): DISPLAY_ROWS (row 0 the captions) and TABLE_ROWS --%>
<%!
	static String esc(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	String context = request.getContextPath();
	MasterTableHistoryForm form = (MasterTableHistoryForm) request.getAttribute("masterTableHistoryForm");
	GenericTable rows = (GenericTable) session.getAttribute("TABLE_ROWS");
	List[][] display = (List[][]) session.getAttribute("DISPLAY_ROWS");
%>
<html>
<head><title><bean:message key="dbadmin.history.title"/></title></head>
<body>
<h1><%= esc(form == null ? "" : form.getDisplayModelName()) %>: <bean:message key="dbadmin.history.title"/> <%= esc(request.getAttribute("selectedRecordId")) %></h1>
<%@ include file="messages.jspf" %>
<form action="<%= context %>/masterTableHistoryAction.do" method="post">
<table border="1" id="rows">
<% if (display != null && display.length > 0) { %>
<tr><th></th><% for (Iterator it = display[0][0].iterator(); it.hasNext();) { %><th><%= esc(it.next()) %></th><% } %><th></th><th></th></tr>
<% for (int i = 1; i < display.length; i++) { %>
<tr><td><input type="radio" name="selectedRecordId" value="<%= esc(rows == null ? null : rows.getFieldValue(i - 1, "id")) %>"/></td>
<% for (Iterator it = display[i][0].iterator(); it.hasNext();) { %><td><%= esc(it.next()) %></td><% } %>
<td><a href="<%= context %>/masterTableRecordHistory.do?selectedId=<%= i - 1 %>"><bean:message key="dbadmin.button.view"/></a></td>
<td><a href="<%= context %>/masterTableHistoryAction.do?viewSubmitName=btnRestore&amp;selectedId=<%= i - 1 %>"><bean:message key="dbadmin.button.restore"/></a></td></tr>
<% } } %>
</table>
<% if (form != null) { %>
<p><bean:message key="dbadmin.page"/> <%= form.getPageNo() %> <bean:message key="dbadmin.of"/> <%= form.getTotalNoOfPages() %></p>
<% } %>
<p>
<button type="submit" name="viewSubmitName" value="btnRestoreUpdate"><bean:message key="dbadmin.button.restoreUpdate"/></button>
<button type="submit" name="viewSubmitName" value="btnBack"><bean:message key="dbadmin.button.back"/></button>
</p>
</form>
<p><a href="<%= context %>/masterTableViewAction.do"><bean:message key="dbadmin.title"/></a></p>
</body>
</html>
