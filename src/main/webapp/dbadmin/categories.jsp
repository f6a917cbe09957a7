<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="dbadmin.title"/></title></head>
<body>
<h1><bean:message key="dbadmin.title"/></h1>
<%@ include file="messages.jspf" %>
<ul>
<li><html:link page="/masterMaintenanceHome.do?screenCategory=security"><bean:message key="dbadmin.category.security"/></html:link></li>
<li><html:link page="/masterMaintenanceHome.do?screenCategory=sgig"><bean:message key="dbadmin.category.sgig"/></html:link></li>
<li><html:link page="/masterMaintenanceHome.do?screenCategory=alerts"><bean:message key="dbadmin.category.alerts"/></html:link></li>
<li><html:link page="/masterMaintenanceHome.do?screenCategory=pi"><bean:message key="dbadmin.category.pi"/></html:link></li>
<li><html:link page="/masterMaintenanceHome.do?screenCategory=jobs"><bean:message key="dbadmin.category.jobs"/></html:link></li>
</ul>
<p><html:link page="/adminMainAction.do"><bean:message key="dbadmin.button.home"/></html:link></p>
</body>
</html>
