<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="admin.monitor.title"/></title></head>
<body>
<h1><bean:message key="admin.monitor.title"/></h1>
<ul>
<li><html:link page="/monitorCacheAction.do"><bean:message key="admin.monitor.cache"/></html:link></li>
<li><html:link page="/monitorHttpSessionAction.do?tabId=session"><bean:message key="admin.monitor.bySession"/></html:link></li>
<li><html:link page="/monitorHttpSessionAction.do?tabId=artifact"><bean:message key="admin.monitor.byArtifact"/></html:link></li>
<li><html:link page="/monitorHttpSessionAction.do?tabId=user"><bean:message key="admin.monitor.byUser"/></html:link></li>
</ul>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
