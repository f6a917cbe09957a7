<%@ page session="false" %><jsp:forward page="/welcome.do"/>
