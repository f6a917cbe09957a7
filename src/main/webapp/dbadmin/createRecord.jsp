<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/dbadmin.tld" prefix="dbadmin" %>
<%-- a new row of the model of the request attribute model --%>
<html>
<head><title><bean:message key="dbadmin.button.create"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.button.create"/></h1>
<%@ include file="messages.jspf" %>
<form action="<%= request.getContextPath() %>/masterTableRecordCreate.do" method="post">
<dbadmin:model renderMode="Create" requestScopedModelName="model"/>
<p><button type="submit"><bean:message key="dbadmin.button.create"/></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/masterTableViewAction.do"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
