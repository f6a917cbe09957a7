/*
 * Drives the DB admin pages over HTTP with one session cookie taken at login, and checks the
 * results in the database through the models' own retrieve methods. Many pages act on the model
 * chosen last on the home page, so most tests call home first. The record and restore pages take
 * selectedId, an index into the list shown last, rather than a row id. Helpers build form posts
 * and a multipart upload by hand, read hidden fields back from the modify form, and find groups
 * and history rows with Hibernate restrictions. Page texts are compared with the messages of the
 * ApplicationResources bundle.
 */
package com.obrerex.magma.config.dbadmin;

import static com.obrerex.magma.server.WebAppServer.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.model.BaseModel;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.WebAppServer.Response;
import com.dalrario.db.config.model.EcoexpmlGroupAccess;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.pi.model.PIServerGroup;
import com.dalrario.db.pi.model.PiEventGroup;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.GroupHistory;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.criterion.Restrictions;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DB admin screens (struts-config-dbadmin.xml) over HTTP, logged in as the administrator: the
 * models of a category, and the rows of a model viewed, searched, created, modified with history,
 * restored, deleted, exported to and imported from Excel, with the errors the actions report.
 */
public class MasterTableMaintenanceTest {

	/**
	 * The group model's class name, which the pages use as its model id.
	 */
	private static final String GROUP = Group.class.getName();

	/**
	 * Loaded with the JVM's default locale; page texts are matched against its messages.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("ApplicationResources");

	/**
	 * Every request of the class sends this cookie, so all tests share one logged-in session and
	 * the model it chose last.
	 */
	private static String cookie;

	@BeforeClass
	public static void login() throws Exception {
		WebAppServer.start();
		// the language change of the login page sets the locale of the session, the login
		// parameters let the authentication filter put the administrator into it
		cookie = WebAppServer.post("loginAction.do", null, "languagechange", "changeEvent").cookie;
		// The login parameters go with the first page request of the security category; the group
		// model in its list shows that both the login and the category worked.
		Response home = WebAppServer.get("masterMaintenanceHome.do?screenCategory=security&login="
				+ WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD, cookie);
		assertTrue(home.body, home.body.contains("value=\"" + GROUP + "\""));
	}

	@Test
	public void homeListsTheModelsOfTheCategory() throws Exception {
		// The pi category lists its two PI models and not the group model of security.
		String page = WebAppServer.get("masterMaintenanceHome.do?screenCategory=pi", cookie).body;
		assertTrue(page, page.contains("value=\"" + PIServerGroup.class.getName() + "\""));
		assertTrue(page, page.contains("value=\"" + PiEventGroup.class.getName() + "\""));
		assertFalse(page, page.contains("value=\"" + GROUP + "\""));
	}

	@Test
	public void createdRowIsListedSearchedAndViewed() throws Exception {
		// btnCreate opens the group model's create form, which has the name and createdDate
		// fields.
		String form = home(GROUP, "btnCreate").body;
		assertTrue(form, form.contains("name='name'") && form.contains("name='createdDate'"));
		Response created = createGroup("Crew-create", "made here");
		assertTrue(created.body, created.body.contains(text("message.create.success")));
		Group group = findGroup("Crew-create");
		// the domain of the user and the creation time are filled in
		assertNotNull(group.getDomainId());
		assertNotNull(group.getCreatedDate());

		// Criteria have the form property:type:operator:value; "starts with" Crew-cr matches only
		// Crew-create, so one row is listed, carrying the group's id.
		String found = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnView",
				"searchCriteria", "name:string:starts with:Crew-cr").body;
		assertEquals(found, 1, count(found, "name=\"selectedRecordId\""));
		assertTrue(found, found.contains("value=\"" + group.getId() + "\""));
		// selectedId 0 is the first row of the list just shown, the one found by the search.
		String record = WebAppServer.get("masterTableRecordView.do?selectedId=0", cookie).body;
		assertTrue(record, record.contains("made here"));
	}

	@Test
	public void searchOnTheDatesOfTheRowsFindsThem() throws Exception {
		String pi = PIServerGroup.class.getName();
		home(pi, "btnCreate");
		assertTrue(WebAppServer.post("masterTableRecordCreate.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", pi,
				"name", "PI-dated", "createdDate", "", "modifiedDate", "", "domainId", "", "languageId", "").body
				.contains(text("message.create.success")));
		// modifiedDate is set directly through the model so that the search below has a value to
		// compare.
		PIServerGroup server = (PIServerGroup) rows(new PIServerGroup(), "name", "PI-dated").get(0);
		server.setModifiedDate(new Date());
		assertTrue(server.updateData());
		// Dates in the criteria are month/day/year; yesterday is 24 hours back, so a modifiedDate
		// set now is after it.
		SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
		String today = day.format(new Date());
		String yesterday = day.format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));

		// the dates have no field of their own in the model configuration: the page offers them by property
		String found = search("createdDate:date:=:" + today + ";modifiedDate:date:>:" + yesterday);
		assertTrue(found, found.contains("value=\"" + server.getId() + "\""));
		// No row is named PI-other, so the table with id rows is rendered with no selectable row
		// in it.
		found = search("name:string:=:PI-other;createdDate:date:!=:01/01/2000");
		assertTrue(found, found.contains("id=\"rows\""));
		assertEquals(found, 0, count(found, "name=\"selectedRecordId\""));
	}

	@Test
	public void modifyKeepsTheEarlierValuesUpToMaxHistory() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-modify", "0");
		Long id = findGroup("Crew-modify").getId();
		// Each modify keeps the state it replaces, so six modifies give six states, from
		// Crew-modify (0) to Crew-modify-5. With a limit of 5 the oldest, Crew-modify, is dropped,
		// and the history starts at Crew-modify-1.
		for (int i = 1; i <= 6; i++) {
			modifyGroup(id, "Crew-modify-" + i, String.valueOf(i));
		}
		assertEquals("Crew-modify-6", findGroup("Crew-modify-6").getName());
		// maxHistory of the group model is 5: the oldest state is dropped
		List history = history(id);
		assertEquals(5, history.size());
		assertEquals("Crew-modify-1", ((GroupHistory) history.get(0)).getName());
		// The history page of the row lists the five history rows.
		String page = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnHistory",
				"selectedRecordId", String.valueOf(id)).body;
		assertEquals(page, 5, count(page, "name=\"selectedRecordId\""));
		assertTrue(page, page.contains("Crew-modify-5"));
	}

	@Test
	public void historyWithoutASelectedRowListsNoHistory() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-unselected", "0");
		modifyGroup(findGroup("Crew-unselected").getId(), "Crew-unselected-1", "1");

		// Without selectedRecordId the page shows the fetch error and none of the group's history.
		String page = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnHistory").body;
		assertTrue(page, page.contains(text("dbconfig.fetch.error")));
		assertFalse(page, page.contains("Crew-unselected"));
	}

	@Test
	public void restoreBringsBackAHistoryRowAndKeepsTheReplacedOne() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-restore", "first");
		Long id = findGroup("Crew-restore").getId();
		modifyGroup(id, "Crew-restore-new", "second");
		// The first history row is the state before the modify: name Crew-restore, description
		// first.
		GroupHistory old = (GroupHistory) history(id).get(0);
		// The history list is shown first, because selectedId=0 below refers to the list shown
		// last.
		WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnHistory", "selectedRecordId",
				String.valueOf(id));

		String shown = WebAppServer.get("masterTableHistoryAction.do?viewSubmitName=btnRestore&selectedId=0", cookie).body;
		assertTrue(shown, shown.contains("first"));
		// The restore takes the history row's id and the group's id as parentId. Afterwards the
		// group has the old description, and the state it replaced, Crew-restore-new, is in the
		// history.
		Response restored = WebAppServer.post("masterHistoryRestore.do", cookie, "selectedRecordId",
				String.valueOf(old.getId()), "parentId", String.valueOf(id));
		assertTrue(restored.body, restored.body.contains(text("message.update.success")));
		assertEquals("first", findGroup("Crew-restore").getDescription());
		assertTrue(names(history(id)).toString(), names(history(id)).contains("Crew-restore-new"));
	}

	@Test
	public void restoreWithChangesUpdatesTheRowFromTheHistoryPage() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-edit", "first");
		Long id = findGroup("Crew-edit").getId();
		modifyGroup(id, "Crew-edit-new", "second");
		GroupHistory old = (GroupHistory) history(id).get(0);

		// btnRestoreUpdate opens an edit form filled from the history row, with the group's id as
		// parentId and the old name Crew-edit.
		String form = WebAppServer.post("masterTableHistoryAction.do", cookie, "viewSubmitName", "btnRestoreUpdate",
				"selectedRecordId", String.valueOf(old.getId())).body;
		assertTrue(form, form.contains("name='parentId' id='parentId' value='" + id + "'"));
		assertTrue(form, form.contains("value='Crew-edit'"));
		// The form is posted as a GroupHistory with changes, copying createdDate, domainId and
		// languageId from its hidden fields. The group takes the new name with the description
		// first, and its former state, Crew-edit-new, goes to the history.
		Response restored = WebAppServer.post("modelModifyRestore.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME",
				GroupHistory.class.getName(), "id", String.valueOf(old.getId()), "parentId", String.valueOf(id),
				"name", "Crew-edit-restored", "description", "first", "createdDate", hidden(form, "createdDate"),
				"domainId", hidden(form, "domainId"), "languageId", hidden(form, "languageId"));
		assertTrue(restored.body, restored.body.contains(text("message.update.success")));
		assertEquals("first", findGroup("Crew-edit-restored").getDescription());
		assertTrue(names(history(id)).toString(), names(history(id)).contains("Crew-edit-new"));
	}

	@Test
	public void deleteRemovesTheRowWithItsReferencesAndHistory() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-delete", "to go");
		Long id = findGroup("Crew-delete").getId();
		// The modify leaves a history row, so the delete below has history to remove.
		modifyGroup(id, "Crew-delete", "still to go");
		// a reference the model configuration lists (the group hook does not remove it)
		EcoexpmlGroupAccess access = new EcoexpmlGroupAccess();
		access.setGroupId(id);
		access.setEcoModuleId(Long.valueOf(1));
		assertTrue(access.insertData());

		// The delete must remove the group, the access row made above and the group's history.
		Response deleted = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnDelete",
				"selectedRecordId", String.valueOf(id), "compositeFiledNames", "");
		assertTrue(deleted.body, deleted.body.contains(text("message.delete.success")));
		assertTrue(rows(new Group(), "id", id).isEmpty());
		assertTrue(rows(new EcoexpmlGroupAccess(), "groupId", id).isEmpty());
		assertTrue(history(id).isEmpty());
	}

	@Test
	public void deletingAModuleOfAGroupKeepsTheGroupsAccessToItsOtherModules() throws Exception {
		// Two layers, with module ids 9101 and 9102, each with an access row of the group and a
		// module-group mapping; mapping is left as the one of module 9102.
		createGroup("Crew-modules", "two modules");
		Long group = findGroup("Crew-modules").getId();
		Long[] layers = new Long[2];
		ModuleGroupMap mapping = null;
		for (int i = 0; i < 2; i++) {
			EcoexpmlModuleMap layer = new EcoexpmlModuleMap();
			layer.setModuleId(Long.valueOf(9101 + i));
			assertTrue(layer.insertData());
			layers[i] = layer.getId();
			EcoexpmlGroupAccess access = new EcoexpmlGroupAccess();
			access.setGroupId(group);
			access.setEcoModuleId(layer.getId());
			assertTrue(access.insertData());
			mapping = new ModuleGroupMap();
			mapping.setGroupId(group);
			mapping.setModuleId(layer.getModuleId());
			assertTrue(mapping.insertData());
		}
		home(ModuleGroupMap.class.getName(), "btnView");

		// Deleting the mapping of 9102 removes the group's access to the second layer only, so the
		// one access left points at layers[0].
		Response deleted = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnDelete",
				"selectedRecordId", String.valueOf(mapping.getId()), "compositeFiledNames", "");
		assertTrue(deleted.body, deleted.body.contains(text("message.delete.success")));
		List left = rows(new EcoexpmlGroupAccess(), "groupId", group);
		assertEquals(1, left.size());
		assertEquals(layers[0], ((EcoexpmlGroupAccess) left.get(0)).getEcoModuleId());
	}

	@Test
	public void deleteIsRefusedWhileARowRefersToIt() throws Exception {
		// The event group refers to the PI server by its id, so deleting the server is refused
		// with the PI server message and the row stays.
		PIServerGroup server = new PIServerGroup();
		server.setName("PI-kept");
		assertTrue(server.insertData());
		PiEventGroup events = new PiEventGroup();
		events.setName("events of PI-kept");
		events.setPiServerId(server.getId());
		assertTrue(events.insertData());
		home(PIServerGroup.class.getName(), "btnView");

		Response refused = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnDelete",
				"selectedRecordId", String.valueOf(server.getId()));
		assertTrue(refused.body, refused.body.contains(text("dbconfig.delete.error.msg.piserver")));
		assertEquals(1, rows(new PIServerGroup(), "id", server.getId()).size());
	}

	@Test
	public void deleteWithoutASelectedRowDeletesNothing() throws Exception {
		home(UserGroup.class.getName(), "btnView");
		// At least one user group row is needed, so that equal counts before and after show that
		// nothing was deleted.
		int before = new UserGroup().retrieveAll().size();
		assertTrue(before > 0);

		// With no selected row the page shows the delete error.
		Response refused = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnDelete");
		assertTrue(refused.body, refused.body.contains(text("dbconfig.delete.error")));
		assertEquals(before, new UserGroup().retrieveAll().size());
	}

	@Test
	public void duplicateRowIsRefused() throws Exception {
		String user = User.class.getName();
		home(user, "btnCreate");
		// The same fields are posted twice; the second create shows the duplicate error on the
		// model's create page, and one row remains.
		String[] fields = { "KEY_REQUEST_PARAMETER_MODELNAME", user, "loginId", "dup-user", "password", "secret",
				"active", "true" };
		assertTrue(WebAppServer.post("masterTableRecordCreate.do", cookie, fields).body
				.contains(text("message.create.success")));
		Response again = WebAppServer.post("masterTableRecordCreate.do", cookie, fields);
		assertTrue(again.body, again.body.contains(text("dbconfig.duplicate.error")));
		// back on the create page of the model
		assertTrue(again.body, again.body.contains("name='loginId'"));
		assertEquals(1, rows(new User(), "loginId", "dup-user").size());
	}

	@Test
	public void modifyPageKeepsTheStoredPasswordOnTheServer() throws Exception {
		String user = User.class.getName();
		home(user, "btnCreate");
		assertTrue(WebAppServer.post("masterTableRecordCreate.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", user,
				"loginId", "pw-user", "password", "secret", "active", "true").body.contains(text("message.create.success")));
		User created = (User) rows(new User(), "loginId", "pw-user").get(0);
		home(user, "btnView");
		String form = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnModify",
				"selectedRecordId", String.valueOf(created.getId())).body;
		assertTrue(form, form.contains("name='loginId'"));
		// The modify form does not show the stored password value.
		assertFalse(form, form.contains(created.getPassword()));
		// saved with the password as the page shows it, the stored one is kept
		String virtual = SecurityDBUtils.getVirtualPassword(created.getPassword());
		Response saved = WebAppServer.post("modelModify.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", user, "id",
				String.valueOf(created.getId()), "loginId", "pw-user", "password", virtual, "virtualPassword", virtual,
				"encryptedPassword", "", "active", "true");
		assertTrue(saved.body, saved.body.contains(text("message.update.success")));
		assertTrue(SecurityDBUtils.validateUser("pw-user", "secret"));
	}

	@Test
	public void modelIsExportedToAndImportedFromExcel() throws Exception {
		home(GROUP, "btnView");
		createGroup("Crew-export", "exported");
		// The export is posted by hand because its answer is a binary workbook and not a page.
		HttpURLConnection export = open("masterMaintenanceHome.do", "application/x-www-form-urlencoded");
		write(export, ("screenCategory=security&submitName=btnExportFromExcel&selectedModelId=" + GROUP).getBytes("UTF-8"));
		// The file is named after the model's simple class name.
		assertEquals("attachment;filename=Group.xls", export.getHeaderField("Content-disposition"));
		HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(read(export.getInputStream())));
		HSSFSheet sheet = book.getSheetAt(0);
		// The name column is found by its header text, and the exported row by its name cell;
		// exported stays -1 if no row matches.
		int nameColumn = column(sheet.getRow(0), "name");
		int exported = -1;
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			if ("Crew-export".equals(sheet.getRow(i).getCell(nameColumn).getStringCellValue())) {
				exported = i;
			}
		}
		assertTrue(exported > 0);

		// the exported row, renamed, comes back as a new row of the user's domain
		sheet.getRow(exported).getCell(nameColumn).setCellValue("Crew-import");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		book.write(file);
		// The renamed row comes in as a new group with the description of the exported one.
		assertTrue(upload("Group.xls", file.toByteArray()).contains(text("message.upload.success")));
		Group imported = findGroup("Crew-import");
		assertEquals("exported", imported.getDescription());
		assertEquals(findGroup("Crew-export").getDomainId(), imported.getDomainId());
	}

	@Test
	public void importedTimeInTheNoonHourKeepsItsHour() throws Exception {
		home(GROUP, "btnView");
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		HSSFRow header = sheet.createRow(0);
		header.createCell(0).setCellValue("name");
		header.createCell(1).setCellValue("createdDate");
		HSSFRow row = sheet.createRow(1);
		row.createCell(0).setCellValue("Crew-noon");
		// The time is given as text in the noon hour and must come back as 12:30 on the 24-hour
		// clock, not twelve hours off.
		row.createCell(1).setCellValue("2011-05-11 12:30:00.000");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		book.write(file);
		assertTrue(upload("Group.xls", file.toByteArray()).contains(text("message.upload.success")));
		assertEquals("2011-05-11 12:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(findGroup("Crew-noon").getCreatedDate()));
	}

	@Test
	public void badExcelFilesAreRefused() throws Exception {
		home(GROUP, "btnView");
		// A .txt file and an .xls file that is not a workbook both get the import error.
		assertTrue(upload("groups.txt", "name\nCrew-text".getBytes("UTF-8")).contains(text("dbconfig.import.error")));
		assertTrue(upload("groups.xls", "not a workbook".getBytes("UTF-8")).contains(text("dbconfig.import.error")));
		// the name of a group is required, so a file without that column is refused
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("description");
		sheet.createRow(1).createCell(0).setCellValue("Crew-without-name");
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		book.write(file);
		assertTrue(upload("groups.xls", file.toByteArray()).contains(text("dbconfig.upload.excelfile.data.inconsistent")));
		assertTrue(rows(new Group(), "description", "Crew-without-name").isEmpty());
	}

	/**
	 * Chooses the model on the home page of its category.
	 */
	private static Response home(String model, String button) throws IOException {
		// Chooses the model and presses the button; a status other than 200 fails with the page as
		// the message.
		Response response = WebAppServer.post("masterMaintenanceHome.do", cookie, "selectedModelId", model,
				"submitName", button);
		assertEquals(response.body, 200, response.status);
		return response;
	}

	private static String search(String criteria) throws IOException {
		return WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnView", "searchCriteria",
				criteria).body;
	}

	private static Response createGroup(String name, String description) throws IOException {
		// The dates, domain and language are sent empty; the create test shows that the domain and
		// the creation time get filled in.
		return WebAppServer.post("masterTableRecordCreate.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", GROUP,
				"name", name, "description", description, "createdDate", "", "modifiedDate", "", "domainId", "",
				"languageId", "");
	}

	/**
	 * Opens the modify page of the group and saves the values of its fields with a new name and
	 * description.
	 */
	private static void modifyGroup(Long id, String name, String description) throws IOException {
		// The modify form is fetched first for its hidden createdDate, domainId and languageId,
		// which the save sends back.
		String form = WebAppServer.post("masterTableViewAction.do", cookie, "viewSubmitName", "btnModify",
				"selectedRecordId", String.valueOf(id)).body;
		Response saved = WebAppServer.post("modelModify.do", cookie, "KEY_REQUEST_PARAMETER_MODELNAME", GROUP, "id",
				String.valueOf(id), "name", name, "description", description, "createdDate",
				hidden(form, "createdDate"), "modifiedDate", "", "domainId", hidden(form, "domainId"), "languageId",
				hidden(form, "languageId"));
		assertTrue(saved.body, saved.body.contains(text("message.update.success")));
	}

	private static String hidden(String form, String name) {
		// Finds the first name='...' in the form, then the next value='...' after it, and answers
		// the text up to the closing single quote. For example, "name='domainId' value='3'" gives
		// "3"; attributes must be in single quotes.
		String start = "name='" + name + "'";
		int at = form.indexOf(start);
		assertTrue(form, at >= 0);
		int value = form.indexOf("value='", at) + "value='".length();
		return form.substring(value, form.indexOf('\'', value));
	}

	private static String upload(String fileName, byte[] content) throws IOException {
		// System.nanoTime makes the boundary unlikely to occur inside the file bytes.
		String boundary = "----dbadmin" + System.nanoTime();
		HttpURLConnection connection = open("modelFileExportImport.do", "multipart/form-data; boundary=" + boundary);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Three parts: the model name, the button btnUpload and the file; the closing boundary is
		// written after the file content.
		String fields = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"modelFileName\"\r\n\r\n" + GROUP
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"submitName\"\r\n\r\nbtnUpload\r\n--"
				+ boundary + "\r\nContent-Disposition: form-data; name=\"excelFile\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/vnd.ms-excel\r\n\r\n";
		body.write(fields.getBytes("UTF-8"));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		write(connection, body.toByteArray());
		// A status other than 200 fails the test; the page is read as UTF-8.
		assertEquals(200, connection.getResponseCode());
		return new String(read(connection.getInputStream()), "UTF-8");
	}

	private static HttpURLConnection open(String path, String contentType) throws IOException {
		// Opened on the application's base address with the session cookie; setDoOutput allows a
		// request body to be written.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Cookie", cookie);
		connection.setRequestProperty("Content-Type", contentType);
		connection.setDoOutput(true);
		return connection;
	}

	private static void write(HttpURLConnection connection, byte[] body) throws IOException {
		// The body is written and the stream closed before any response is read from the
		// connection.
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
	}

	private static int column(HSSFRow header, String name) {
		// Answers the first header cell whose text equals the name, skipping empty cells; if there
		// is no match, it throws an AssertionError.
		for (int i = 0; i < header.getLastCellNum(); i++) {
			if (header.getCell(i) != null && name.equals(header.getCell(i).getStringCellValue())) {
				return i;
			}
		}
		throw new AssertionError("no column " + name);
	}

	private static Group findGroup(String name) {
		// Exactly one group of that name must exist, which is why each test uses names of its own.
		List groups = rows(new Group(), "name", name);
		assertEquals(1, groups.size());
		return (Group) groups.get(0);
	}

	/**
	 * The history rows of a group, oldest first.
	 */
	private static List history(Long parentId) {
		// Filters by parentId and orders by id ascending, so the first row is the oldest state
		// kept.
		Collection criteria = new ArrayList();
		criteria.add(Restrictions.eq("parentId", parentId));
		List orders = new ArrayList();
		orders.add(org.hibernate.criterion.Order.asc("id"));
		return new GroupHistory().retrieve(criteria, null, orders);
	}

	private static List rows(BaseModel model, String property, Object value) {
		Collection criteria = new ArrayList();
		// One equality restriction on a property, handed to the model's retrieve.
		criteria.add(Restrictions.eq(property, value));
		return model.retrieve(criteria);
	}

	private static List<String> names(List history) {
		List<String> names = new ArrayList<String>();
		for (Object row : history) {
			names.add(((GroupHistory) row).getName());
		}
		return names;
	}

	private static int count(String text, String part) {
		int count = 0;
		// After each match the search restarts one character further on, so overlapping matches
		// count too: "aaa" holds "aa" twice.
		for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
			count++;
		}
		return count;
	}

	private static String text(String key) {
		// getString throws MissingResourceException for a key the bundle lacks.
		return MESSAGES.getString(key);
	}
}
