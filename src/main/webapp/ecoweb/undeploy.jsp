<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Deployed models</title></head>
<body>
<h1>Deployed models</h1>
<logic:notEmpty name="errorMessage"><p class="error" id="errorMessage"><bean:write name="errorMessage"/></p></logic:notEmpty>
<logic:notEmpty name="fileName"><p class="message" id="fileName"><bean:write name="fileName"/></p></logic:notEmpty>
<form action="<%= request.getContextPath() %>/unDeployEcoAction.do" method="post">
<logic:present name="fileList"><table border="1" id="fileList">
<logic:iterate id="file" name="fileList" type="com.dalrario.admin.undeploy.bean.FileDetailBean">
<tr><td><input type="checkbox" name="selFile" value="<bean:write name="file" property="filePath"/>"></td>
<td><bean:write name="file" property="fileName"/></td></tr>
</logic:iterate>
</table></logic:present>
<p><input type="submit" value="Undeploy"></p>
</form>
</body>
</html>
