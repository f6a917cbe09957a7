<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.obrerex.magma.server.admin.Shp2DBMappingUtils, org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% String[][] models = Shp2DBMappingUtils.getMappedModelNames(); %>
<html>
<head><title><bean:message key="admin.shp2db.export.title"/></title></head>
<body>
<h1><bean:message key="admin.shp2db.export.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg" ignore="true"/></p></html:messages>
<form action="<html:rewrite page="/shapeToDataBaseAction.do"/>" method="post">
<input type="hidden" name="operation" value="export">
<p><bean:message key="admin.shp2db.model"/> <select name="dbModelName">
<% for (int i = 0; i < models.length; i++) { %><option value="<%= StringEscapeUtils.escapeHtml(models[i][0]) %>"><%= StringEscapeUtils.escapeHtml(models[i][1]) %></option>
<% } %>
</select>
<input type="submit" value="<bean:message key="admin.button.export"/>"></p>
</form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
