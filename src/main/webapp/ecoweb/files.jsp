<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Files of the upload directory</title></head>
<body>
<h1>Files of the upload directory</h1>
<%@ include file="_messages.jspf" %>
<logic:present name="fileName"><p id="fileName"><bean:write name="fileName"/></p></logic:present>
<form action="<%= request.getContextPath() %>/deleteFileAction.do" method="post">
<input type="hidden" name="flag" value="delete">
<logic:present name="fileList"><table border="1" id="fileList">
<logic:iterate id="file" name="fileList" type="com.obrerex.magma.ecoweb.multifileupload.bean.FileDetailBean">
<tr><td><input type="checkbox" name="selFile" value="<bean:write name="file" property="filePath"/>"></td>
<td><bean:write name="file" property="fileName"/></td></tr>
</logic:iterate>
</table></logic:present>
<p><input type="submit" value="Delete"></p>
</form>
<p><a href="<%= request.getContextPath() %>/multiUploadAction.do?flag=show">Upload files</a></p>
</body>
</html>
