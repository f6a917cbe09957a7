<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.obrerex.magma.server.admin.Shp2DBMappingUtils, com.obrerex.util.StringUtils, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%
	String shapeFileName = request.getParameter("shapeFileName");
	String dbModelName = request.getParameter("dbModelName");
	String[] shapeFiles = null;
	String[] mappedFiles = null;
	String shapeFilesError = null;
	try {
		shapeFiles = Shp2DBMappingUtils.getShapeFiles();
		mappedFiles = Shp2DBMappingUtils.getMappedShapeFiles();
	} catch (Exception e) {
		shapeFilesError = e.getMessage();
	}
	String[][] models = Shp2DBMappingUtils.getShape2DBModels();
%>
<html>
<head><title><bean:message key="admin.shp2db.title"/></title></head>
<body>
<h1><bean:message key="admin.shp2db.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg" ignore="true"/></p></html:messages>
<% if (shapeFilesError != null) { %><p class="error"><%= StringEscapeUtils.escapeHtml(shapeFilesError) %></p><% } %>
<h2><bean:message key="admin.shp2db.mapped"/></h2>
<ul id="mappedFiles">
<% for (int i = 0; mappedFiles != null && i < mappedFiles.length; i++) { %><li><%= StringEscapeUtils.escapeHtml(mappedFiles[i]) %></li>
<% } %>
</ul>
<form action="<html:rewrite page="/admin/shp2dbMapping.jsp"/>" method="get">
<p><bean:message key="admin.shp2db.shapeFile"/> <select name="shapeFileName">
<% for (int i = 0; shapeFiles != null && i < shapeFiles.length; i++) { %><option<%= shapeFiles[i].equals(shapeFileName) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(shapeFiles[i]) %></option>
<% } %>
</select>
<bean:message key="admin.shp2db.model"/> <select name="dbModelName">
<% for (int i = 0; i < models.length; i++) { %><option value="<%= StringEscapeUtils.escapeHtml(models[i][1]) %>"<%= models[i][1].equals(dbModelName) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(models[i][0]) %></option>
<% } %>
</select>
<input type="submit" value="<bean:message key="admin.button.select"/>"></p>
</form>
<% if (!StringUtils.isNull(shapeFileName) && !StringUtils.isNull(dbModelName)) {
	String[] fields = Shp2DBMappingUtils.getModelFields(dbModelName, "mapping");
	String[][] attributes = Shp2DBMappingUtils.getShapeFileAttributes(shapeFileName);
%>
<form action="<html:rewrite page="/shapeToDataBaseAction.do"/>" method="post">
<input type="hidden" name="shapeFileName" value="<%= StringEscapeUtils.escapeHtml(shapeFileName) %>">
<input type="hidden" name="dbModelName" value="<%= StringEscapeUtils.escapeHtml(dbModelName) %>">
<table border="1" id="fields">
<tr><th><bean:message key="admin.shp2db.field"/></th><th><bean:message key="admin.shp2db.attribute"/></th><th><bean:message key="admin.shp2db.customValue"/></th></tr>
<% for (int i = 0; fields != null && i < fields.length; i++) { %>
<tr><td><%= fields[i] %></td><td><select name="<%= fields[i] %>"><option value=""></option>
<% for (int j = 0; attributes != null && j < attributes.length; j++) { %><option value="<%= StringEscapeUtils.escapeHtml(attributes[j][0] + "_" + j) %>"><%= StringEscapeUtils.escapeHtml(attributes[j][0] + " (" + attributes[j][1] + ")") %></option>
<% } %><option value="custom">custom</option></select></td>
<td><input type="text" name="txt<%= fields[i] %>"></td></tr>
<% } %>
</table>
<p><bean:message key="admin.shp2db.collator"/> <select name="cmbCollator"><option value=""></option>
<option>com.obrerex.magma.server.util.MergingTieLineCollator</option></select>
<bean:message key="admin.shp2db.radius"/> <input type="text" name="txtRadius" size="6">
<bean:message key="admin.shp2db.collateBy"/> <input type="text" name="cmbCollateBy" size="4"></p>
<p><input type="radio" name="operation" value="add" checked> <bean:message key="admin.shp2db.add"/>
<input type="radio" name="operation" value="update"> <bean:message key="admin.shp2db.update"/>
<input type="radio" name="operation" value="delete"> <bean:message key="admin.shp2db.delete"/></p>
<p><input type="submit" value="<bean:message key="admin.button.submit"/>"></p>
</form>
<% } %>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
