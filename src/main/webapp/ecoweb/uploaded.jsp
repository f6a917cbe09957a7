<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Uploaded files</title></head>
<body>
<h1>Uploaded files</h1>
<logic:present name="files"><ul id="files">
<logic:iterate id="file" name="files"><li><bean:write name="file"/></li></logic:iterate>
</ul></logic:present>
<p><a href="<%= request.getContextPath() %>/multiUploadAction.do?flag=show">Upload files</a>
| <a href="<%= request.getContextPath() %>/deleteFileAction.do">Files of the upload directory</a></p>
</body>
</html>
