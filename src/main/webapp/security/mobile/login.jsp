<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><meta name="viewport" content="width=device-width"><title><bean:message key="login.title"/></title></head>
<body>
<h1><bean:message key="login.title"/></h1>
<html:messages id="error">
<p class="error"><bean:write name="error"/></p>
</html:messages>
<html:form action="/mobile/loginAction" method="post">
<html:hidden property="languagechange" value="submitEvent"/>
<p><label for="login"><bean:message key="login.label.login"/></label>
<html:text property="login" styleId="login"/></p>
<p><label for="password"><bean:message key="login.label.password"/></label>
<html:password property="password" styleId="password" redisplay="false"/></p>
<p><html:submit><bean:message key="login.label.submit"/></html:submit></p>
</html:form>
</body>
</html>
