<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="admin.import.title"/></title></head>
<body>
<h1><bean:message key="admin.import.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:form action="/importMasterDataAction" method="post" enctype="multipart/form-data">
<p><bean:message key="admin.import.file"/> <html:file property="myFile"/></p>
<p><html:submit><bean:message key="admin.button.import"/></html:submit></p>
</html:form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
