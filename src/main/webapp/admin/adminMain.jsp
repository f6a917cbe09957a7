<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="admin.title"/></title></head>
<body>
<h1><bean:message key="admin.title"/></h1>
<ul>
<li><html:link page="/monitorAction.do?method=monitor"><bean:message key="admin.monitor.title"/></html:link></li>
<li><html:link page="/cacheAction.do?btnRadioCache=cachePage"><bean:message key="admin.cache.title"/></html:link></li>
<li><html:link page="/manageConfigAction.do"><bean:message key="admin.uiconfig.title"/></html:link></li>
<li><html:link page="/displayLogAction.do?method=onLoad"><bean:message key="admin.log.title"/></html:link></li>
<li><html:link page="/admin/exportMasterData.jsp"><bean:message key="admin.export.title"/></html:link></li>
<li><html:link page="/admin/importMasterData.jsp"><bean:message key="admin.import.title"/></html:link></li>
<li><html:link page="/admin/kmlGenerator.jsp"><bean:message key="admin.kmlgen.title"/></html:link></li>
<li><html:link page="/admin/shp2dbMapping.jsp"><bean:message key="admin.shp2db.title"/></html:link></li>
<li><html:link page="/admin/shp2dbExport.jsp"><bean:message key="admin.shp2db.export.title"/></html:link></li>
</ul>
</body>
</html>
