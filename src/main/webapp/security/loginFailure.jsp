<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><bean:message key="security.loginFailure.title"/></title></head>
<body>
<h1><bean:message key="security.loginFailure.title"/></h1>
<html:messages id="error">
<p class="error"><bean:write name="error"/></p>
</html:messages>
<p><html:link page="/welcome.do"><bean:message key="security.link.login"/></html:link></p>
</body>
</html>
