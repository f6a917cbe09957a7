<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- the import of an Excel file (.xls, a header row of field names) into the model modelFileName --%>
<html>
<head><title><bean:message key="dbadmin.button.import"/></title></head>
<body>
<h1><bean:message key="dbadmin.button.import"/>: <bean:write name="modelFileExportImportForm" property="modelFileName" ignore="true"/></h1>
<%@ include file="messages.jspf" %>
<html:form action="/modelFileExportImport" method="post" enctype="multipart/form-data">
<html:hidden property="modelFileName"/>
<p><bean:message key="dbadmin.excel.file"/> <html:file property="excelFile"/></p>
<p>
<button type="submit" name="submitName" value="btnUpload"><bean:message key="dbadmin.button.upload"/></button>
<button type="submit" name="submitName" value="btnBack"><bean:message key="dbadmin.button.back"/></button>
<button type="submit" name="submitName" value="btnHome"><bean:message key="dbadmin.button.home"/></button>
</p>
</html:form>
</body>
</html>
