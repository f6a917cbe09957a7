/*
 * Gathers the shared string and int constants of the model configuration screens: request and
 * session keys, field type, access and source names, button and forward names, message keys, data
 * type names, default sizes and search operators. Several constants hold equal values, so they
 * match each other wherever strings are compared.
 */
package com.obrerex.magma.config.dbadmin;

/**
 * This class contains all constants used by Model Config Application.
 */
public class ModelConfigConstants {
	/**
	 * Here the value repeats the constant name, as it does for many keys below.
	 */
	public static final String KEY_REQUEST_ATTRIBUTE_UIMODEL = "KEY_REQUEST_ATTRIBUTE_UIMODEL";

	public static final String KEY_REQUEST_PARAMETER_MODELNAME = "KEY_REQUEST_PARAMETER_MODELNAME";

	//field types used in UIField
	public static final String FIELD_TYPE_TEXT = "Text";
	/**
	 * Field type values are mixed case words such as TextArea and DropDown, and comparisons with
	 * equals are case sensitive.
	 */
	public static final String FIELD_TYPE_TEXTAREA = "TextArea";
	public static final String FIELD_TYPE_DROPDOWN = "DropDown";
	public static final String FIELD_TYPE_LABEL ="Label";
	public static final String FIELD_TYPE_HIDDEN = "Hidden";
	public static final String FIELD_TYPE_DATE = "Date";
	public static final String FIELD_TYPE_TIMESTAMP = "Timestamp";
	/**
	 * This is the only field type value in all upper case, so it must be written exactly as TIME.
	 */
	public static final String FIELD_TYPE_TIME = "TIME";
	public static final String FIELD_TYPE_CHECKBOX = "CheckBox";
	public static final String FIELD_TYPE_RADIO = "RadioButton";
	public static final String FIELD_TYPE_EMAIL = "Email";
	/**
	 * Midnight, written as two-digit hours, minutes and seconds separated by colons.
	 */
	public static final String DUMMY_TIME_FORMAT= "00:00:00";

	//Field Access levels
	public static final String FIELD_ACCSES_HIDE = "Hide";
	public static final String FIELD_ACCSES_READ = "Read";
	public static final String FIELD_ACCSES_WRITE = "Write";

	//Field Options for Home Page
	public static final String FIELD_OPERATION_NAME_VIEW ="View";
	public static final String FIELD_OPERATION_NAME_HISTORY ="History";
	public static final String FIELD_OPERATION_NAME_RESTORE ="Restore";


	public static final String SPACE_STR =" ";
	public static final String PARAM_MDL_NAME = "paramModelName";

	// filed source values
	public static final String FIELD_SOURCE_USERINPUT = "UserInput";
	public static final String FIELD_SOURCE_QUERY = "Query";
	public static final String FIELD_SOURCE_STATIC = "Static";
	public static final String FIELD_SOURCE_COMBO_PROVIDER = "ComboProvider";
	
	// Model Attribute constants
	public static final String FIELD_DOMAIN_ID = "domainId";
	/**
	 * FIELD_DOMAIN_ID above holds domainId, the same text as the domainId property name in
	 * DomainBean; this constant holds languageId.
	 */
	public static final String FIELD_LANGUAGE_ID = "languageId";

	// Request Params
	public static final String ACTION_NAME = "actionName";

	public static final String ERROR_MSG = "errormsg";

	public static final String KEY_REQUEST_PARAMETER_MODELID = "KEY_REQUEST_PARAMETER_MODELID";

	// field types used in UIField
		public static final String FIELD_TYPE_PASSWORD = "Password";

		/**
		 * A page size of 15 rows; for example, 40 rows split into pages of 15, 15 and 10.
		 */
		public static final int RESULTS_PER_PAGE = 15;

		public static final String SESSION_MODEL_NAME = "SESSION_MODEL_NAME";

		/**
		 * Holds the lowercase word model, while most neighbouring session keys are upper case.
		 */
		public static final String SESSION_UIMODEL_OBJECT = "model";

		public static final String SESSION_FIELD_VALUE_MAP = "FIELD_VALUE_MAP";
		
		public static final String SESSION_TABLE_ROWS = "TABLE_ROWS";
		
		public static final String SESSION_DISPLAY_ROWS = "DISPLAY_ROWS";
		
		/**
		 * Holds screenCategory, the same value as DBCHEMA_SCREEN_CATEGORY below, so both constants
		 * name one key.
		 */
		public static final String SESSION_SCREEN_CATEGORY="screenCategory";
		
		public static final String UNIQUE_CONSTRAIN_ERROR = "uniqueConstrainError";

		public static final String SELECTED_RECORD_ID="selectedRecordId"; 
		
		public static final String SELECTED_RECORD_PARENT_ID ="selectedRecordParentId"; 

		/**
		 * Holds selectedModelId, so code matching this key must use that text and not the constant
		 * name.
		 */
		public static final String SELECTED_MODEL_NAME="selectedModelId";

		public static final String SELECTED_ID="selectedId"; 
		

		/**
		 * Each of the four submit parameter names differs by screen: home, view, history and
		 * restore.
		 */
		public static final String SUBMIT_HOME_SCREEN_PARAM="submitName";

		public static final String SUBMIT_VIEW_SCREEN_PARAM="viewSubmitName";
		
		public static final String SUBMIT_HISTORY_SCREEN_PARAM="historySubmitName";

		public static final String SUBMIT_RESTORE_SCREEN_PARAM="restoreSubmitName";
		
		/**
		 * Every button value starts with btn, followed by a capitalised word.
		 */
		public static final String SUBMITTED_BUTTON_VIEW="btnView";

		public static final String SUBMITTED_BUTTON_CREATE ="btnCreate";

		public static final String sUBMITTED_BUTTON_DELETE = "btnDelete";
		
		public static final String SUBMITTED_BUTTON_MODIFY = "btnModify";

		public static final String SUBMITTED_BUTTON_BACK ="btnBack";

		public static final String SUBMITTED_BUTTON_ADMIN_HOME ="btnHome";
		
		/**
		 * The export constant holds btnExportFromExcel and the import constant holds
		 * btnImport2Excel, so go by these values.
		 */
		public static final String SUBMITTED_BUTTON_EXPORT_TO_DB="btnExportFromExcel";

		public static final String  SUBMITTED_BUTTON_IMPORT="btnImport2Excel";
		
		public static final String SUBMITTED_BUTTON_UPLOAD="btnUpload";

		public static final String SUBMITTED_BUTTON_HISTORY="btnHistory";
		
		public static final String SUBMITTED_BUTTON_RESTORE="btnRestore";

		public static final String SUBMITTED_BUTTON_RESTOREUPDATE="btnRestoreUpdate";

		/**
		 * Each forward value from here through FORWARD_DBSCHEMA_HISTORY is distinct, so no two
		 * compare equal.
		 */
		public static final String FORWARD_DBSCHEMA_HOME_PAGE= "toDbSchemaHome";

		public static final String FORWARD_DBSCHEMA_VIEW_PAGE ="toDbSchemaView";

		public static final String FORWARD_DBSCHEMA_CAREGORY_VIEW ="toDbCategoryHome";

		public static final String FORWARD_DBSCHEMA_CREATE_PAGE="toDbSchemaCreate";
		
		public static final String FORWARD_DBSCHEMA_ADMIN_HOME="toAdminHome";
		
		public static final String FORWARD_DBSCHEMA_SPECIFIC_RECORD ="viewRecord";
		
		public static final String FORWARD_DBSCHEMA_HISTORY_SPECIFIC_RECORD ="viewHistoryRecord";
		
		public static final String FORWARD_DBSCHEMA_RESTORE_SPECIFIC_RECORD ="viewRestoreRecord";

		public static final String FORWARD_DBSCHEMA_DELETE="goToDeleteRecord";

		public static final String FORWARD_DBSCHEMA_MODIFY_VIEW="goToModifyModelView";

		public static final String FORWARD_DBSCHEMA_RESTORE_VIEW="goToRestoreModelView";
		
		public static final String FORWARD_DBSCHEMA_RESTORE_UPDATE_VIEW="goToRestoreUpdateModelView";
	
		public static final String FORWARD_DBSCHEMA_MASTER_HOME ="goToMasterHome";
		
		public static final String FORWARD_DBSCHEMA_SECURITY ="goToSecurity";
		
		public static final String FORWARD_DBSCHEMA_SGIG ="goToSGIG";

		public static final String FORWARD_DBSCHEMA_PI ="goToPI";
		
		public static final String FORWARD_DBSCHEMA_ALERTS ="goToAlerts";
		
		public static final String FORWARD_DBSCHEMA_VIEW_SPECIFIC_RECORD="toViewRecord";
		
		public static final String FORWAR_SUCCESS="success";
		
		public static final String FORWARD_DBSCHEMA_EXPORT_ACTION="toExportAction";
		
		public static final String FORWARD_DBSCHEMA_VIEW_UPLOAD="viewUploadPage";
		
		public static final String BACK_ACTION_SCREEN="masterTableViewAction";
		
		public static final String FORWARD_DBSCHEMA_HISTORY="goToModelHistory";

		public static final int HISTORY_RECORD_LIMIT =10;


		public static final String SAVE_MESSAGE="SAVE_MESSAGE";
		public static final String FWD_FRM_DEL="FWD_FRM_DEL";

		public static final String DISPLAY_MODEL_NAME="DISPLAY_MODEL_NAME";

		/**
		 * A date pattern in the usual Java form, with a four-digit year and two-digit month and
		 * day joined by hyphens; DT_FORMAT_yyyy_MM_dd below holds the same pattern.
		 */
		public static final String DATA_FORMAT="yyyy-MM-dd";

		/**
		 * PasswordCustomField encrypts its value only when the operation equals Create or this
		 * Update value, both compared case sensitively.
		 */
		public static final String TAG_RENDER_CREATE= "Create";

		public static final String TAG_RENDER_UPDATE = "Update";
		
		/**
		 * Holds the same value, View, as FIELD_OPERATION_NAME_VIEW, so the two compare equal.
		 */
		public static final String TAG_RENDER_View= "View";
		
		public static final String DBCHEMA_SCREEN_CATEGORY = "screenCategory";	
		
		public static final String LANGUAGE_COLUMN= "language";
	
		
		/**
		 * The success and not-found message keys use the message prefix, while the upload, import
		 * and constraint keys use dbconfig.
		 */
		public static final String DISPLAY_MSG_SUCS ="message.create.success";
		
		public static final String DISPLAY_MSG_DEL_SUCS="message.delete.success";

		public static final String DISPLAY_MSG_DEL_RECORD_NOTFOUND = "message.delete.record.notfound";

		public static final String DISPLAY_MSG_UPD_SUCS ="message.update.success";

		public static final String DISPLAY_MSG_UPLOAD_SUCS ="message.upload.success";
		
		public static final String DISPLAY_MSG_UPLOAD_ERR ="dbconfig.upload.excelfile.error";

		public static final String DISPLAY_MSG_MISSING_MANDATORY_VALUES ="dbconfig.upload.excelfile.data.inconsistent";

		public static final String DISPLAY_ERR_CONSTRAIN="dbconfig.delete.group.const";

		public static final String DISPLAY_IMPORT_ERR ="dbconfig.import.error";

		public static final String DT_FORMAT_yyyy_MM_dd="yyyy-MM-dd";

		/**
		 * FLD_DATA_TYP_DT and FLD_DATA_TYP_BOOLEAN hold date and boolean, the same values as
		 * FIELD_DATATYPE_DATE, FIELD_DATATYPE_BOOLEAN and the matching SEARCH_TYPE constants, so
		 * these compare equal across the groups.
		 */
		public static final String FLD_DATA_TYP_DT="date";

		public static final String FLD_DATA_TYP_TIMESTAMP = "timestamp";

		/**
		 * Upper case words, equal to their constant names.
		 */
		public static final String YES="YES";

		public static final String NO="NO";

		public static final String SPACE="";

		public static final String FLD_DATA_TYP_BOOLEAN = "boolean";

		public static final String FIELD_DATATYPE_STRING = "string";

		public static final String FIELD_DATATYPE_DATE = "date";
		
		public static final String FIELD_DATATYPE_NUMBER = "number";

		public static final String FIELD_DATATYPE_BOOLEAN = "boolean";

		public static final int DFLT_TXT_MAX_LENGTH=30;

		public static final int DFLT_TXT_MAX_SIZE=25;

		public static final int DFLT_TXT_AREA_ROWS=10;

		public static final int DFLT_TXT_AREA_COLS=10;

		public static final int DFLT_TXT_AREA_LENGTH=100;

		public static final int DFLT_DROP_DOWN_WIDTH=25;

		public static final String CREATE_RECORD_ERROR ="dbconfig.create.error";

		public static final String DUPLICATE_RECORD_ERROR ="dbconfig.duplicate.error";

		public static final String UPDATE_RECORD_ERROR ="dbconfig.update.error";
		
		public static final String DELETE_RECORD_ERROR="dbconfig.delete.error";
		
		public static final String RETRIEVE_RECORD_ERROR="dbconfig.fetch.error";

		/**
		 * Holds dbconfig.invalidModel.error, while IN_VALID_MODEL_ERROR below holds
		 * dbconfig.inValidModel.error; the two differ in case and are separate keys.
		 */
		public static final String RETRIEVE_INVALIDMODEL_ERROR="dbconfig.invalidModel.error";

		/**
		 * From here to VIEW_SPECIFIC_REC, each value repeats its constant name exactly.
		 */
		public static final String GO_BACK="GO_BACK"; 
		
		public static final String TO_DB_VIEW="TO_DB_VIEW";
		
		public static final String FROM_SECURITY="FROM_SECURITY";
		
		public static final String FROM_SGIG="FROM_SGIG";

		public static final String FROM_PI="FROM_PI";

		public static final String FROM_ALERTS="FROM_ALERTS";

		public static final String GO_BACK_CREATE_SECURITY = "GO_BACK_CREATE_SECURITY";

		public static final String GO_BACK_CREATE_SGIG = "GO_BACK_CREATE_SGIG";

		public static final String GO_BACK_CREATE_PI = "GO_BACK_CREATE_PI";

		public static final String GO_BACK_CREATE_ALERT = "GO_BACK_CREATE_ALERT";

		public static final String VIEW_SPECIFIC_REC="VIEW_SPECIFIC_REC";
		
		public static final String STR_ASTRICKS="*****";
		
		public static final String IN_VALID_MODEL_ERROR="dbconfig.inValidModel.error";
		
		/**
		 * The words left and right, as accepted by the HTML align attribute.
		 */
		public static final String TABLE_TR_TD_ALIGN_LEFT="left";  
		
		public static final String TABLE_TR_TD_ALIGN_RIGHT="right";
		
		/**
		 * Fully qualified class names held as plain strings, so moving or renaming those classes
		 * does not update them and these values must be changed by hand.
		 */
		public static final String GROUP_CLASS_NAME="com.dalrario.db.security.model.Group";
		public static final String USER_CLASS_NAME="com.dalrario.db.security.model.User";
		public static final String MODULE_CLASS_NAME="com.dalrario.db.platform.model.Module";
		public static final String MODULE_MASTER_NAME="com.dalrario.db.config.model.ModuleUrlMaster";
	    public static final String PARAM_PASSWORD = "password";
	    public static final String PARAM_ENCRYPTED_PASSWORD = "encryptedPassword";
		
	    public static final String PARAM_VIRTUAL_PASSWORD = "virtualPassword";
	    
	    
	    
	    /**
	     * The values are spelled compsitKeyName and compsitKeyValue; use them as written.
	     */
	    public static final String PARAM_COMPOSITE_KEY_NAME = "compsitKeyName";
	    public static final String PARAM_COMPOSITE_KEY_VALUE = "compsitKeyValue";
	    
	    public static final String FROM_SCREEN = "fromScreen";
	    
	    public static final String FIELD_META="FIELD_META";
	    
	    public static final String SEARCH_CRITERIA="SEARCH_CRITERIA";
	    // search criteria operators
	    public static final String SEARCH_OPERATOR_EQUAL = "=";
	    /**
	     * The comparison operators are symbols, while the text tests below are lowercase phrases
	     * whose spaces are part of the value.
	     */
	    public static final String SEARCH_OPERATOR_NOT_EQUAL = "!=";
	    public static final String SEARCH_OPERATOR_GREATER_THAN = ">";
	    public static final String SEARCH_OPERATOR_LESS_THAN = "<";
	    public static final String SEARCH_OPERATOR_LESS_THAN_EQUAL = "<=";
	    public static final String SEARCH_OPERATOR_GREATER_THAN_EQUAL = ">=";
	    public static final String SEARCH_OPERATOR_STARTS_WITH = "starts with";
	    public static final String SEARCH_OPERATOR_ENDS_WITH = "ends with";
	    public static final String SEARCH_OPERATOR_CONTAINS = "contains";
	    public static final String SEARCH_OPERATOR_CONTAINS_IGNORE_CASE = "contains ignore case";
	    public static final String SEARCH_OPERATOR_DOES_NOT_CONTAIN = "does not contain";
	    public static final String SEARCH_OPERATOR_IS_EMPTY = "is empty";
	    
	    
	    
	    /**
	     * These are the same four lowercase values as the FIELD_DATATYPE constants, so a field
	     * data type string equals its search type string.
	     */
	    public static final String SEARCH_TYPE_STRING = "string";
		public static final String SEARCH_TYPE_DATE = "date";
		public static final String SEARCH_TYPE_NUMBER = "number";
        public static final String SEARCH_TYPE_BOOLEAN = "boolean";
        
        /**
         * The dollar signs are part of the value.
         */
        public static final String NO_DATA_FOUND = "$No data found$";
        
        /**
         * A single colon; joining a and b with it gives a:b.
         */
        public static final String REFERENCE_DETAILS_DELIMETER = ":";
	
}
