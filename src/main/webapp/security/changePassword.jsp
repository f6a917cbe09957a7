<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><bean:message key="security.changePassword.title"/></title></head>
<body>
<h1><bean:message key="security.changePassword.title"/></h1>
<html:messages id="error">
<p class="error"><bean:write name="error"/></p>
</html:messages>
<html:messages id="message" message="true">
<p class="message"><bean:write name="message"/></p>
</html:messages>
<html:form action="/changePasswordAction" method="post">
<html:hidden property="promptPasswordChange"/>
<p><label for="currentPassword"><bean:message key="security.label.currentPassword"/></label>
<html:password property="currentPassword" styleId="currentPassword" redisplay="false"/></p>
<p><label for="newPassword"><bean:message key="security.label.newPassword"/></label>
<html:password property="newPassword" styleId="newPassword" redisplay="false"/></p>
<p><label for="repeatNewPassword"><bean:message key="security.label.repeatNewPassword"/></label>
<html:password property="repeatNewPassword" styleId="repeatNewPassword" redisplay="false"/></p>
<p><html:submit><bean:message key="security.label.changePassword"/></html:submit></p>
</html:form>
<p><html:link page="/loginAction.do"><bean:message key="security.link.home"/></html:link></p>
</body>
</html>
