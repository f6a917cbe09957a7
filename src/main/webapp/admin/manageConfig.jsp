<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title><bean:message key="admin.uiconfig.title"/></title></head>
<body>
<h1><bean:message key="admin.uiconfig.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg" ignore="true"/></p></html:messages>
<p id="tabs">
<logic:present name="tabsLst" scope="session">
<logic:iterate id="tab" name="tabsLst" scope="session">
<a href="<html:rewrite page="/manageConfigAction.do"/>?tabValue=<bean:write name="tab" property="configDetailBeanValue"/>&amp;xmlName=<bean:write name="tab" property="configDetailBeanName"/>"><bean:write name="tab" property="configDetailBeanName"/></a>
</logic:iterate>
</logic:present>
</p>
<form action="<html:rewrite page="/manageConfigAction.do"/>" method="post">
<input type="hidden" name="mode" value="save">
<input type="hidden" name="tabValue" value="<bean:write name="selTabValue" ignore="true"/>">
<input type="hidden" name="xmlName" value="<bean:write name="xmlName" ignore="true"/>">
<table border="1" id="sectionsLst">
<tr><th><bean:message key="admin.uiconfig.property"/></th><th><bean:message key="admin.uiconfig.value"/></th><th><bean:message key="admin.uiconfig.displayName"/></th><th><bean:message key="admin.uiconfig.visible"/></th>
<logic:equal name="showCheckBox" value="true"><th><bean:message key="admin.uiconfig.serverSpecific"/></th></logic:equal><th><bean:message key="admin.uiconfig.delete"/></th></tr>
<logic:present name="sectionsLst">
<logic:iterate id="prop" name="sectionsLst">
<bean:define id="propName" name="prop" property="configDetailBeanName" type="java.lang.String"/>
<tr><td><bean:write name="propName"/></td>
<td><logic:equal name="prop" property="fieldType" value="password">
<input type="password" name="<bean:write name="propName"/>_userPassword" value="<bean:write name="prop" property="virtualPassword" ignore="true"/>">
<input type="hidden" name="<bean:write name="propName"/>_virtualPassword" value="<bean:write name="prop" property="virtualPassword" ignore="true"/>">
<input type="hidden" name="<bean:write name="propName"/>" value="<bean:write name="prop" property="configDetailBeanValue" ignore="true"/>">
</logic:equal><logic:notEqual name="prop" property="fieldType" value="password">
<input type="text" name="<bean:write name="propName"/>" value="<bean:write name="prop" property="configDetailBeanValue" ignore="true"/>">
</logic:notEqual>
<input type="hidden" name="<bean:write name="propName"/>_fieldType" value="<bean:write name="prop" property="fieldType" ignore="true"/>"></td>
<td><input type="text" name="<bean:write name="propName"/>_displayName" value="<bean:write name="prop" property="displayName" ignore="true"/>"></td>
<td><input type="hidden" name="<bean:write name="propName"/>_isVisible" value="<bean:write name="prop" property="isVisible" ignore="true"/>"><bean:write name="prop" property="isVisible" ignore="true"/></td>
<logic:equal name="showCheckBox" value="true"><td><input type="checkbox" name="<bean:write name="propName"/>_serverSpecific"></td></logic:equal>
<td><input type="checkbox" name="<bean:write name="propName"/>_markedForDelete" value="yes"></td></tr>
</logic:iterate>
</logic:present>
</table>
<p><input type="submit" name="btnSave" value="<bean:message key="admin.button.save"/>"></p>
</form>
<logic:notEmpty name="sectionsLstNtVisi">
<h2><bean:message key="admin.uiconfig.hidden"/></h2>
<ul id="sectionsLstNtVisi">
<logic:iterate id="prop" name="sectionsLstNtVisi"><li><bean:write name="prop" property="configDetailBeanName"/> = <bean:write name="prop" property="configDetailBeanValue" ignore="true"/></li></logic:iterate>
</ul>
</logic:notEmpty>
<form action="<html:rewrite page="/manageConfigAction.do"/>" method="post">
<input type="hidden" name="tabValue" value="<bean:write name="selTabValue" ignore="true"/>">
<input type="hidden" name="xmlName" value="<bean:write name="xmlName" ignore="true"/>">
<p><button type="submit" name="mode" value="restoreDefaults"><bean:message key="admin.uiconfig.restoreDefaults"/></button>
<button type="submit" name="mode" value="refreshConfig"><bean:message key="admin.uiconfig.refresh"/></button>
<button type="submit" name="mode" value="deleteTab"><bean:message key="admin.uiconfig.deleteTab"/></button></p>
</form>
<form action="<html:rewrite page="/manageConfigAction.do"/>" method="post">
<input type="hidden" name="mode" value="newTab">
<p><bean:message key="admin.uiconfig.newTab"/>
<select name="xmlName">
<logic:present name="xmlFileSections"><logic:iterate id="section" name="xmlFileSections"><option><bean:write name="section"/></option></logic:iterate></logic:present>
</select>
<input type="submit" value="<bean:message key="admin.button.submit"/>"></p>
</form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
