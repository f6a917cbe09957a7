<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><bean:message key="security.groupMapping.title"/></title></head>
<body>
<h1><bean:message key="security.groupMapping.title"/></h1>
<html:messages id="error">
<p class="error"><bean:write name="error"/></p>
</html:messages>
<html:messages id="message" message="true">
<p class="message"><bean:write name="message"/></p>
</html:messages>
<%-- the chosen groups are those of the application; the others are the directory's groups not yet chosen --%>
<form action="<html:rewrite page="/masterADGroupMapping.do"/>" method="post">
<input type="hidden" name="fromto" value="ldapgroups">
<p><label for="combobox2"><bean:message key="security.label.groups"/></label>
<select name="combobox2" id="combobox2" multiple size="10">
<logic:present name="selLdapGroupList"><logic:iterate id="group" name="selLdapGroupList">
<option value="<bean:write name="group"/>" selected><bean:write name="group"/></option>
</logic:iterate></logic:present>
<logic:present name="groupList"><logic:iterate id="group" name="groupList">
<option value="<bean:write name="group"/>"><bean:write name="group"/></option>
</logic:iterate></logic:present>
</select></p>
<p><input type="submit" value="<bean:message key="security.label.save"/>"></p>
</form>
<form action="<html:rewrite page="/masterADGroupMapping.do"/>" method="post">
<input type="hidden" name="operation" value="searchGroup">
<p><label for="searchString"><bean:message key="security.label.searchGroup"/></label>
<input type="text" name="searchString" id="searchString"> <input type="submit" value="<bean:message key="security.label.search"/>"></p>
</form>
</body>
</html>
