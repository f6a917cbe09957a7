<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/dbadmin.tld" prefix="dbadmin" %>
<%-- the row selectedRecordId of the model of the request attribute model --%>
<html>
<head><title><bean:message key="dbadmin.button.modify"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.button.modify"/></h1>
<%@ include file="messages.jspf" %>
<form action="<%= request.getContextPath() %>/modelModify.do" method="post">
<dbadmin:model renderMode="Update" requestScopedModelName="model"/>
<p><button type="submit"><bean:message key="dbadmin.button.save"/></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/masterTableViewAction.do"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
