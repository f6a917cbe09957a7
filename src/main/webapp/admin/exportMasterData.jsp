<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="admin.export.title"/></title></head>
<body>
<h1><bean:message key="admin.export.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<form action="<html:rewrite page="/exportMasterDataAction.do"/>" method="post">
<p><input type="radio" name="btnExportData" value="0" checked> <bean:message key="admin.export.security"/>
<input type="radio" name="btnExportData" value="1"> <bean:message key="admin.export.jobs"/>
<input type="radio" name="btnExportData" value="2"> <bean:message key="admin.export.datasources"/>
<input type="radio" name="btnExportData" value="3"> <bean:message key="admin.export.custom"/></p>
<p><bean:message key="admin.export.customModel"/> <input type="text" name="customModel" size="60"></p>
<p><bean:message key="admin.export.whereClause"/> <input type="text" name="whereClause" size="60"></p>
<p><input type="submit" value="<bean:message key="admin.button.export"/>"></p>
</form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
