<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head>
<title><bean:message key="admin.monitor.sessions"/></title>
<meta http-equiv="refresh" content="<bean:write name="refreshRate" scope="session" ignore="true"/>">
</head>
<body>
<h1><bean:message key="admin.monitor.sessions"/></h1>
<p><html:link page="/monitorHttpSessionAction.do?tabId=session"><bean:message key="admin.monitor.bySession"/></html:link> |
<html:link page="/monitorHttpSessionAction.do?tabId=artifact"><bean:message key="admin.monitor.byArtifact"/></html:link> |
<html:link page="/monitorHttpSessionAction.do?tabId=user"><bean:message key="admin.monitor.byUser"/></html:link></p>
<form action="<html:rewrite page="/monitorHttpSessionAction.do"/>" method="get">
<p><bean:message key="admin.monitor.refreshRate"/>
<input type="text" name="refreshRate" value="<bean:write name="refreshRate" scope="session" ignore="true"/>">
<input type="submit" value="<bean:message key="admin.button.refresh"/>"></p>
</form>
<logic:equal name="tabId" scope="session" value="session">
<table border="1" id="listMonitorBySession">
<tr><th><bean:message key="admin.monitor.sessionId"/></th><th><bean:message key="admin.monitor.artifactName"/></th><th><bean:message key="admin.monitor.noOfArtifacts"/></th></tr>
<logic:present name="listMonitorBySession">
<logic:iterate id="row" name="listMonitorBySession">
<tr><td><bean:write name="row" property="sessionId"/></td><td><bean:write name="row" property="artifactName"/></td><td><bean:write name="row" property="noOfArtifacts"/></td></tr>
</logic:iterate>
</logic:present>
</table>
</logic:equal>
<logic:equal name="tabId" scope="session" value="artifact">
<table border="1" id="listMonitorByArtifacts">
<tr><th><bean:message key="admin.monitor.artifactName"/></th><th><bean:message key="admin.monitor.noOfSessions"/></th><th><bean:message key="admin.monitor.noOfArtifacts"/></th></tr>
<logic:present name="listMonitorByArtifacts">
<logic:iterate id="row" name="listMonitorByArtifacts">
<tr><td><bean:write name="row" property="artifactName"/></td><td><bean:write name="row" property="noOfSessions"/></td><td><bean:write name="row" property="noOfArtifacts"/></td></tr>
</logic:iterate>
</logic:present>
</table>
</logic:equal>
<logic:equal name="tabId" scope="session" value="user">
<table border="1" id="listMonitorByUser">
<tr><th><bean:message key="admin.monitor.loginId"/></th><th><bean:message key="admin.monitor.noOfSessions"/></th><th><bean:message key="admin.monitor.noOfArtifacts"/></th></tr>
<logic:present name="listMonitorByUser">
<logic:iterate id="row" name="listMonitorByUser">
<tr><td><bean:write name="row" property="loginId"/></td><td><bean:write name="row" property="noOfSessions"/></td><td><bean:write name="row" property="noOfArtifacts"/></td></tr>
</logic:iterate>
</logic:present>
</table>
</logic:equal>
<p><html:link page="/monitorAction.do?method=monitor"><bean:message key="admin.monitor.title"/></html:link></p>
</body>
</html>
