<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "database", updateOperation = "updateDatabase", datasourceTypeId = "1"; %>
<html>
<head><title>Database data source</title></head>
<body>
<h1>Database data source</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<p>Database configuration: <input type="text" name="primaryDatasourceName" value="<%= v(request, "primaryDatasourceId") %>">
secondary: <input type="text" name="secondaryDatasourceName" value="<%= v(request, "secondaryDatasourceId") %>"></p>
<p>or a connection of its own: driver class, followed by _ and a number
<input type="text" name="dbDriverName" value="<%= v(request, "dbDriverName").length() == 0 ? "_" : v(request, "dbDriverName") %>">
URL <input type="text" name="dbUrl" size="60" value="<%= v(request, "dbUrl") %>">
user <input type="text" name="dbuserId" value="<%= v(request, "dbuserId") %>">
password <input type="password" name="dbPwd" value="">
database type <input type="text" name="datasourceDatabaseTypeId" size="3" value="<%= v(request, "datasourceDatabaseTypeId") %>"></p>
<p>Table, followed by _ and a number: <input type="text" name="tableName" value="<%= v(request, "tableName").length() == 0 ? "" : v(request, "tableName") + "_0" %>">
or query: <textarea name="query" rows="3" cols="60"><%= v(request, "query") %></textarea></p>
<p>Columns: latitude <input type="text" name="latitude" value="<%= v(request, "latitude") %>">
longitude <input type="text" name="longitude" value="<%= v(request, "longitude") %>">
coordinates <input type="text" name="coordinates" value="<%= v(request, "coordinates") %>">
order <input type="text" name="order" value="<%= v(request, "order") %>"></p>
<p>Projection: <input type="text" name="srcPrjDefinition" value="<%= v(request, "srcPrjDefinition") %>">
units <input type="text" name="srcPrjUnits" value="<%= v(request, "srcPrjUnits") %>">
render type <input type="text" name="dataRenderTypeId" size="3" value="<%= v(request, "dataRenderTypeId") %>"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
