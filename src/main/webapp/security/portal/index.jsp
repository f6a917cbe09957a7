<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- reached only through the EcoAuthenticationFilter: the portal user has been validated --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><bean:message key="security.portal.title"/></title></head>
<body>
<h1><bean:message key="security.portal.title"/></h1>
<p><bean:message key="security.portal.validated"/></p>
</body>
</html>
