/*
 * String constants for talking to the PI and AF event services: labels for change values,
 * web-service operation and parameter names, REST endpoint names, and the text markers that
 * service responses are compared against. Classes pick them up by implementing the interface, as
 * PIAFEventManager does.
 */
package com.dalrario.pi;

public interface IPIServerConstants {
    public static final String DELTAVALUE = "Delta";
    public static final String VALUE = "Value";
    public static final String OLDVALUE = "Old Value";
    public static final String BETWEEN = "BETWEEN";
    public static final String STATUS = "Status";
    public static final String OLDSTATUS = "Old Status";

	
// Methods
	public static final String GET_TAGS = "GetTags";
	
// Parameters
	public static final String PI_EVENT_GROUP_NAME = "name";
	
	/**
	 * Built by appending GET_TAGS to the service path, so renaming GET_TAGS also changes this
	 * action URI.
	 */
	public static final String WEB_SERVICE_URI_GET_TAGS = "http://tempuri.org/IService1/" + GET_TAGS;
	public static final String TEMP_URI = "http://tempuri.org/";
	public static final String PARAM_SERVER_NAME = "serverName";
	public static final String PARAM_INPUT_CHARS = "inputChars";
	public static final String PARAM_START_INDEX = "startIndex";
	public static final String PARAM_END_INDEX = "endIndex";
	public static final String PARAM_INPUT_XML = "inputXml";
	public static final String PARAM_INPUT_PARAMETER = "groupId";
	public static final String PARAM_INPUT = "inputMessage";
		
			/**
			 * Holds the same key as PARAM_INPUT_PARAMETER; PIAFEventManager.getStatus sends the
			 * event group id under this key.
			 */
			public static final String PARAM_GROUP_NAME = "groupId";
			public static final String PARAM_TAG_TYPE = "tagType";
			/**
			 * Has the same text as GET_TAGS but is a separate constant, so changing one does not
			 * change the other.
			 */
			public static final String ENDPOINT_SEARCH_TAGS_GET = "GetTags";
			public static final String ENDPOINT_UNREGISTER_GET = "Unregister";
			public static final String ENDPOINT_REGISTER_POST = "Register_Post";
			public static final String ENDPOINT_GET_STATUS_GET = "GetStatus";	
            public static final String ENDPOINT_CANCEL_GET_TAGS= "CancelGetTagsOperation";
			
			/**
			 * PIAFEventManager.updateRegisterStatus compares the status cell to this ignoring
			 * case, so "TRUE" also counts as registered.
			 */
			public static final String RESPONSE_TRUE = "true";	
			public static final String RESPONSE_FALSE = "false";
			/**
			 * Numeric codes are kept as strings so they can be compared directly with the response
			 * text.
			 */
			public static final String RESPONSE_SUCCESS = "1";
			public static final String RESPONSE_ERROR = "-1";
			public static final String RESPONSE_IS_REGISTERED = "0";
			public static final String RESPONSE_NO_VALID_TAGS_AVAIL = "No valid tags are defined in";
			public static final String PARAM_MONITOR_INTERVAL = "pimonitorInterval";
			
			public static final String DEFAULT_MONITOR_INTERVAL = "1";
			public static final String DEFAULT_ACTIVE_SERVER = "Not Registered";
			
	/**
	 * The "a:" prefix is part of each key and has to match the element names in the REST response.
	 */
	public static  final String REST_RESPONSE_RESULT = "a:_result";
	public static  final String RESPONSE_NO_TAGS_AVAIL = "No tags available";
	public static final String RESPONSE_INVALID_LISTENERS = "No valid consumer(s) available";
	public static final String REST_RESPONSE_ERROR = "a:_error";
	public static final String REST_RESPONSE_GROUPID = "a:_groupId";

    public static final String LISTENER_RESPONSE = "Listener(s) provided is invalid.Please provide valid listener.";
}
