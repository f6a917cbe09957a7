<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.*, com.obrerex.db.util.*, com.obrerex.magma.config.dbadmin.form.MasterTableViewForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the rows of a page of the model: DISPLAY_ROWS (row 0 the captions) and TABLE_ROWS (the values) --%>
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
	MasterTableViewForm form = (MasterTableViewForm) request.getAttribute("masterTableViewForm");
	String modelName = (String) session.getAttribute("SESSION_MODEL_NAME");
	GenericTable rows = (GenericTable) session.getAttribute("TABLE_ROWS");
	List[][] display = (List[][]) session.getAttribute("DISPLAY_ROWS");
	Map fieldMeta = (Map) request.getAttribute("FIELD_META");
	String searchCriteria = request.getParameter("searchCriteria");
	String identifier = null;
	String compositeNames = "";
	if (modelName != null && HibernateUtils.getClassMetaData(modelName) != null) {
		identifier = HibernateUtils.getClassMetaData(modelName).getIdentifierPropertyName();
		String[] keys = new EntityManager(modelName, (Collection) null, 1).getCompositeFields();
		for (int i = 0; keys != null && i < keys.length; i++) {
			compositeNames += (i > 0 ? "#" : "") + keys[i];
		}
	}
%>
<html>
<head><title><bean:message key="dbadmin.title"/></title></head>
<body>
<h1><%= esc(form == null ? session.getAttribute("DISPLAY_MODEL_NAME") : form.getDisplayModelName()) %></h1>
<%@ include file="messages.jspf" %>
<form action="<%= context %>/masterTableViewAction.do" method="post">
<input type="hidden" name="compositeFiledNames" value="<%= esc(compositeNames) %>"/>
<p><bean:message key="dbadmin.search"/> <input type="text" name="searchCriteria" size="60" value="<%= esc(searchCriteria) %>"/>
<button type="submit" name="viewSubmitName" value="btnView"><bean:message key="dbadmin.button.search"/></button></p>
<% if (fieldMeta != null) { %>
<p class="fields"><% for (Iterator it = fieldMeta.entrySet().iterator(); it.hasNext();) { Map.Entry entry = (Map.Entry) it.next(); %>
<%= esc(entry.getKey()) %>:<%= esc(String.valueOf(entry.getValue()).split(";")[0]) %> <% } %></p>
<% } %>
<table border="1" id="rows">
<% if (display != null && display.length > 0) { %>
<tr><th></th><% for (Iterator it = display[0][0].iterator(); it.hasNext();) { %><th><%= esc(it.next()) %></th><% } %><th></th></tr>
<% for (int i = 1; i < display.length; i++) {
	Object key = compositeNames.length() > 0 ? display[i][0].get(0) : (rows == null ? null : rows.getFieldValue(i - 1, identifier)); %>
<tr><td><input type="radio" name="selectedRecordId" value="<%= esc(key) %>"/></td>
<% for (Iterator it = display[i][0].iterator(); it.hasNext();) { %><td><%= esc(it.next()) %></td><% } %>
<td><a href="<%= context %>/masterTableRecordView.do?selectedId=<%= i - 1 %>"><bean:message key="dbadmin.button.view"/></a></td></tr>
<% } } %>
</table>
<% if (form != null) { %>
<p><bean:message key="dbadmin.page"/> <input type="text" name="pageNo" size="3" value="<%= form.getPageNo() %>"/> <bean:message key="dbadmin.of"/> <%= form.getTotalNoOfPages() %></p>
<% } %>
<p>
<button type="submit" name="viewSubmitName" value="btnCreate"><bean:message key="dbadmin.button.create"/></button>
<button type="submit" name="viewSubmitName" value="btnModify"><bean:message key="dbadmin.button.modify"/></button>
<button type="submit" name="viewSubmitName" value="btnDelete"><bean:message key="dbadmin.button.delete"/></button>
<% if (request.getAttribute("enableHistory") != null) { %>
<button type="submit" name="viewSubmitName" value="btnHistory"><bean:message key="dbadmin.button.history"/></button>
<% } %>
<button type="submit" name="viewSubmitName" value="btnBack"><bean:message key="dbadmin.button.back"/></button>
</p>
</form>
</body>
</html>
