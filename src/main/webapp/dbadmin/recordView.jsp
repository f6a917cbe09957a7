<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- one row of the page (selectedId) --%>
<bean:define id="rowForm" name="masterTableRecordViewForm" toScope="page"/>
<html>
<head><title><bean:message key="dbadmin.record.title"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.record.title"/></h1>
<%@ include file="messages.jspf" %>
<%@ include file="fieldValues.jspf" %>
<p><a href="<%= request.getContextPath() %>/masterTableViewAction.do"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
