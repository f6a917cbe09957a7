<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "shapeFile", updateOperation = "updateShapefile", datasourceTypeId = "3"; %>
<html>
<head><title>Shape file data source</title></head>
<body>
<h1>Shape file data source</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<p>Shape file (.shp, with its .dbf and .prj): <input type="text" name="shapeFile" size="60" value="<%= v(request, "fileName") %>">
(<a href="<%= request.getContextPath() %>/ecowebAjaxAction.do?operation=LoadFilePaths&amp;fileExtensions=*.shp">shape files</a>)</p>
<p>Projection: <input type="text" name="srcPrjDefinition" value="<%= v(request, "srcPrjDefinition") %>">
units <input type="text" name="srcPrjUnits" value="<%= v(request, "srcPrjUnits") %>">
render type <input type="text" name="dataRenderTypeId" size="3" value="<%= v(request, "dataRenderTypeId") %>"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
