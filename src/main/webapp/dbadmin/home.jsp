<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, com.obrerex.magma.config.dbadmin.ModelBean, com.obrerex.magma.config.dbadmin.bd.DBDelegate" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the models of the screen category (session screenCategory) --%>
<%
	String category = request.getParameter("screenCategory");
	if (category == null || category.length() == 0) {
		category = (String) session.getAttribute("screenCategory");
	}
	List models = DBDelegate.getModelListDropDown(category, request);
%>
<html>
<head><title><bean:message key="dbadmin.title"/></title></head>
<body>
<h1><bean:message key="dbadmin.title"/>: <%= category == null ? "" : category %></h1>
<%@ include file="messages.jspf" %>
<form action="<%= request.getContextPath() %>/masterMaintenanceHome.do" method="post">
<input type="hidden" name="screenCategory" value="<%= category == null ? "" : category %>"/>
<p><bean:message key="dbadmin.model"/>
<select name="selectedModelId">
<% for (int i = 0; i < models.size(); i++) { ModelBean model = (ModelBean) models.get(i); %>
<option value="<%= model.getModelClassName() %>"><%= model.getModelName() %></option>
<% } %>
</select></p>
<p>
<button type="submit" name="submitName" value="btnView"><bean:message key="dbadmin.button.view"/></button>
<button type="submit" name="submitName" value="btnCreate"><bean:message key="dbadmin.button.create"/></button>
<button type="submit" name="submitName" value="btnExportFromExcel"><bean:message key="dbadmin.button.export"/></button>
<button type="submit" name="submitName" value="btnImport2Excel"><bean:message key="dbadmin.button.import"/></button>
<button type="submit" name="submitName" value="btnBack"><bean:message key="dbadmin.button.back"/></button>
<button type="submit" name="submitName" value="btnHome"><bean:message key="dbadmin.button.home"/></button>
</p>
</form>
</body>
</html>
