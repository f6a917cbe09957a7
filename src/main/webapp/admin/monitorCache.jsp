<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head>
<title><bean:message key="admin.monitor.cache"/></title>
<meta http-equiv="refresh" content="<bean:write name="refreshRate" scope="session" ignore="true"/>">
</head>
<body>
<h1><bean:message key="admin.monitor.cache"/></h1>
<form action="<html:rewrite page="/monitorCacheAction.do"/>" method="get">
<p><bean:message key="admin.monitor.refreshRate"/>
<input type="text" name="refreshRate" value="<bean:write name="refreshRate" scope="session" ignore="true"/>">
<input type="submit" value="<bean:message key="admin.button.refresh"/>"></p>
</form>
<table border="1" id="cacheObjects">
<tr><th><bean:message key="admin.monitor.cacheKey"/></th><th><bean:message key="admin.monitor.cacheType"/></th>
<th><bean:message key="admin.monitor.cacheClass"/></th><th><bean:message key="admin.monitor.noOfElements"/></th></tr>
<logic:present name="cacheObjects" scope="session">
<logic:iterate id="cacheObject" name="cacheObjects" scope="session">
<logic:iterate id="cacheBean" name="cacheObject" property="value">
<tr><td><bean:write name="cacheBean" property="value.cacheKey"/></td><td><bean:write name="cacheBean" property="value.cacheType"/></td>
<td><bean:write name="cacheBean" property="value.cacheClass"/></td><td><bean:write name="cacheBean" property="value.noOfElements"/></td></tr>
</logic:iterate>
</logic:iterate>
</logic:present>
</table>
<p><html:link page="/monitorAction.do?method=monitor"><bean:message key="admin.monitor.title"/></html:link></p>
</body>
</html>
