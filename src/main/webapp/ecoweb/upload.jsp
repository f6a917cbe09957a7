<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/ecoweb.tld" prefix="ecoweb" %>
<html>
<head><title>Upload files</title></head>
<body>
<h1>Upload files</h1>
<form action="<%= request.getContextPath() %>/multiUploadAction.do?flag=frmUpload" method="post" enctype="multipart/form-data">
<p><ecoweb:renderUploadField fileName="uploadFile"/></p>
<p><input type="file" name="file1"></p>
<p><input type="file" name="file2"></p>
<p><input type="submit" value="Upload"></p>
</form>
<p><a href="<%= request.getContextPath() %>/deleteFileAction.do">Uploaded files</a></p>
</body>
</html>
