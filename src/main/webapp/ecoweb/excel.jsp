<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "excelFile", updateOperation = "updateExcelFile", datasourceTypeId = "6"; %>
<html>
<head><title>Excel file data source</title></head>
<body>
<h1>Excel file data source</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<p>Excel file (.xls) of the upload directory: <input type="text" name="excelName" size="60" value="<%= v(request, "excelName") %>">
(<a href="<%= request.getContextPath() %>/ecowebAjaxAction.do?operation=LoadFilePaths&amp;fileExtensions=*.xls">Excel files</a>)</p>
<p>(<a href="<%= request.getContextPath() %>/multiUploadAction.do?flag=show">upload a file</a>)</p>
<p>Columns: latitude <input type="text" name="excelLatitude" value="<%= v(request, "excelLatitude") %>">
longitude <input type="text" name="excelLongitude" value="<%= v(request, "excelLongitude") %>">
coordinates <input type="text" name="excelCoordinates" value="<%= v(request, "excelCoordinates") %>"></p>
<p>Projection: <input type="text" name="srcPrjDefinition" value="<%= v(request, "srcPrjDefinition") %>">
units <input type="text" name="srcPrjUnits" value="<%= v(request, "srcPrjUnits") %>">
render type <input type="text" name="dataRenderTypeId" size="3" value="<%= v(request, "dataRenderTypeId") %>"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
