<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/dbadmin.tld" prefix="dbadmin" %>
<%-- the history row selectedRecordId (request attribute model: the history model), restored into its row with the changes made here --%>
<html>
<head><title><bean:message key="dbadmin.button.restoreUpdate"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.button.restoreUpdate"/></h1>
<%@ include file="messages.jspf" %>
<form action="<%= request.getContextPath() %>/modelModifyRestore.do" method="post">
<dbadmin:model renderMode="Update" requestScopedModelName="model"/>
<p><button type="submit"><bean:message key="dbadmin.button.restore"/></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/masterTableViewAction.do"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
