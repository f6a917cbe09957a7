<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "joinDatasource", updateOperation = "updateJoinDatasource", datasourceTypeId = "8"; %>
<html>
<head><title>Join of two data sources</title></head>
<body>
<h1>Join of two data sources</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<input type="hidden" name="mappingCount" value="3">
<p>First data source: <select name="mapFirstDSN"><logic:present name="allDatasources"><logic:iterate id="name" name="allDatasources" type="java.lang.String">
<option<%= name.equals(v(request, "mapFirstDSN")) ? " selected" : "" %>><bean:write name="name"/></option></logic:iterate></logic:present></select>
second: <select name="mapWithSecondDSN"><logic:present name="allDatasources"><logic:iterate id="name" name="allDatasources" type="java.lang.String">
<option<%= name.equals(v(request, "mapWithSecondDSN")) ? " selected" : "" %>><bean:write name="name"/></option></logic:iterate></logic:present></select></p>
<p>Joined columns (first = second):</p>
<% for (int i = 1; i <= 3; i++) { %>
<p><input type="text" name="mapFirstDSNAttr<%= i %>" value="<%= v(request, "mapFirstDSNAttr" + i) %>">
= <input type="text" name="mapWithSecondDSNAttr<%= i %>" value="<%= v(request, "mapWithSecondDSNAttr" + i) %>"></p>
<% } %>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
