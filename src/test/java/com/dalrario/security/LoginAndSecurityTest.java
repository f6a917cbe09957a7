/*
 * Tests the running web application over HTTP and through its in-process classes. WebAppServer.get
 * and post return responses that carry the body, the status and the session cookie. For servlets
 * that answer bytes or serialized objects, send builds raw requests with a chosen user agent and
 * body. The login actions only answer the licence message, so sessions are opened by passing login
 * and password parameters to changePasswordAction.do, and the returned cookie is reused.
 * startApplication must run first: it logs in once and inserts three users that the password and
 * active-flag tests depend on. Database state is checked directly through the model classes,
 * Hibernate and SecurityDBUtils.
 */
package com.dalrario.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerex.db.util.HibernateUtils;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.dalrario.db.config.model.ModuleGroupMap;
import com.dalrario.db.model.util.DataModelsCacheHelper;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.platform.model.Module;
import com.dalrario.db.platform.model.UserAudit;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.bean.JAASUser;
import com.dalrario.security.bean.UserBean;
import com.dalrario.security.service.LdapUserGroupService;
import com.dalrario.security.utils.AuditUtils;
import com.dalrario.services.RemoteServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterRegistration;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login, logout, the change of the password, the authentication filters and the groups, over HTTP
 * against the running application. No licence is installed, so the login actions answer the
 * licence message; what lies behind the check is reached through the server-side login of the
 * authentication filter (login and password parameters) and STISecurityManager.
 */
public class LoginAndSecurityTest {

	/**
	 * The user agent of a Windows browser; the authentication filter answers other clients
	 * differently, as the check with the agent "Java" shows.
	 */
	private static final String WINDOWS = "Mozilla/5.0 (Windows NT 10.0; Win64; x64)";

	/**
	 * A substring of the licence message that every login path is expected to show.
	 */
	private static final String LICENCE = "licence is not valid";

	/**
	 * The start of the login form's action attribute; finding it in a body marks the login page.
	 */
	private static final String LOGIN_FORM = "action=\"/stas/loginAction.do";

	/**
	 * A query string for the filter's server-side login as the administrator.
	 */
	private static final String ADMIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	@BeforeClass
	public static void startApplication() throws Exception {
		// the login page names the context of the application for the request processor
		WebAppServer.login(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD);
		// sec.changer and sec.refused start with Old1pass, which the two password-change tests log
		// in with; sec.inactive is stored with its active flag off.
		createUser("sec.changer", "Old1pass", true);
		createUser("sec.refused", "Old1pass", true);
		createUser("sec.inactive", "Off1pass", false);
	}

	@Test
	public void loginAnswersTheLicenceMessageAndValidatesTheForm() throws Exception {
		// This first GET of the root only supplies a session cookie for the form posts.
		String cookie = WebAppServer.get("", null).cookie;
		WebAppServer.Response empty = WebAppServer.post("loginAction.do", cookie, "login", "", "password", "x",
				"languagechange", "submitEvent");
		// An empty login brings the validation message with the login form still shown.
		assertTrue(empty.body, empty.body.contains("Please enter the login."));
		assertTrue(empty.body, empty.body.contains(LOGIN_FORM));
		// the licence is checked before the credentials
		WebAppServer.Response wrong = WebAppServer.post("loginAction.do", cookie, "login", WebAppServer.ADMIN_LOGIN,
				"password", "wrong", "languagechange", "submitEvent");
		assertTrue(wrong.body, wrong.body.contains(LICENCE));
		assertFalse(wrong.body, wrong.body.contains("The login or the password is not valid."));
		// the mobile login and the single sign on keep the check too
		WebAppServer.Response mobile = WebAppServer.post("mobile/loginAction.do", cookie, "login",
				WebAppServer.ADMIN_LOGIN, "password", WebAppServer.ADMIN_PASSWORD, "languagechange", "submitEvent");
		// The mobile answer must also point its form at the mobile action, not the desktop one.
		assertTrue(mobile.body, mobile.body.contains(LICENCE) && mobile.body.contains("action=\"/stas/mobile/loginAction.do"));
		String sso = WebAppServer.get("ssoLoginAction.do", cookie).body;
		assertTrue(sso, sso.contains("Sign in failed") && sso.contains(LICENCE));
	}

	@Test
	public void getUserDetailsChecksThePasswordAndTheActiveFlag() {
		// getUserDetails is called in process, so the licence check that blocks the login actions
		// is not involved.
		JAASUser admin = STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN,
				WebAppServer.ADMIN_PASSWORD, 0);
		assertTrue(admin.getUserBean().isActive());
		assertEquals(WebAppServer.ADMIN_LOGIN, admin.getUserBean().getLoginId());
		JAASUser wrong = STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN, "admin", 0);
		// A wrong password still yields a JAASUser, but one with neither a user bean nor an error
		// code.
		assertNull(wrong.getUserBean());
		assertNull(wrong.getErrorCode());
		UserBean inactive = STISecurityManager.getInstance().getUserDetails("sec.inactive", "Off1pass", 0).getUserBean();
		// The inactive user still gets a bean; only its active flag is false.
		assertFalse(inactive.isActive());
	}

	@Test
	public void serverSideLoginSetsTheSessionUser() throws Exception {
		// The filter logs in from the query parameters, and the action page opens in the same
		// request.
		WebAppServer.Response in = WebAppServer.get("changePasswordAction.do?" + ADMIN, null);
		assertTrue(in.body, in.body.contains("name=\"changePasswordForm\""));
		// the session keeps the user
		assertTrue(WebAppServer.get("changePasswordAction.do", in.cookie).body.contains("name=\"changePasswordForm\""));
		// a wrong password gets the login page
		String wrong = WebAppServer.get("changePasswordAction.do?login=Admin&password=admin", null).body;
		// Wrong credentials fall through to the login page instead of the action page.
		assertTrue(wrong, wrong.contains(LOGIN_FORM) && !wrong.contains("changePasswordForm"));
	}

	@Test
	public void logoutEndsTheSessionAndClosesTheAuditRow() throws Exception {
		// Auditing is switched on only for this test and switched off again in finally, so other
		// tests write no audit rows.
		WebAppServer.setSetting(AdminConfigUtils.IS_AUDIT_ENABLED, "true");
		try {
			WebAppServer.Response in = WebAppServer.get("changePasswordAction.do?" + ADMIN, null);
			// Takes the text after the first '=' and strips a final dot and what follows it; for
			// example, JSESSIONID=abc123.node0 gives abc123.
			String sessionId = in.cookie.substring(in.cookie.indexOf('=') + 1).replaceFirst("\\.[^.]*$", "");
			// the row the login action writes after its checks
			AuditUtils.saveUserAuditInfo(STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN,
					WebAppServer.ADMIN_PASSWORD, 0).getUserBean(), sessionId);
			String out = WebAppServer.get("logout.do", in.cookie).body;
			assertTrue(out, out.contains(LOGIN_FORM));
			// Only sessionId is set, and retrieve is expected to return the single row of this
			// session.
			UserAudit audit = new UserAudit();
			audit.setSessionId(sessionId);
			List rows = audit.retrieve();
			assertEquals(1, rows.size());
			assertEquals(WebAppServer.ADMIN_LOGIN, ((UserAudit) rows.get(0)).getLoginId());
			assertNotNull(((UserAudit) rows.get(0)).getLogoutTime());
			// After the logout, the same cookie no longer reaches the action.
			assertTrue(WebAppServer.get("changePasswordAction.do", in.cookie).body.contains(LOGIN_FORM));
			// the mobile logout goes to the mobile login
			WebAppServer.Response mobile = WebAppServer.get("mobile/logout.do", null);
			assertTrue(mobile.body, mobile.body.contains("action=\"/stas/mobile/loginAction.do"));
		} finally {
			WebAppServer.setSetting(AdminConfigUtils.IS_AUDIT_ENABLED, "false");
		}
	}

	@Test
	public void theWelcomePageAnswersAFirstRequest() throws Exception {
		// A request without a cookie is expected to get the login form.
		String page = WebAppServer.get("welcome.do", null).body;
		assertTrue(page, page.contains(LOGIN_FORM));
	}

	@Test
	public void changesThePassword() throws Exception {
		// Only the cookie of this server-side login is kept; the following post changes the
		// password of that session's user.
		String cookie = WebAppServer.get("changePasswordAction.do?login=sec.changer&password=Old1pass", null).cookie;
		String page = WebAppServer.post("changePasswordAction.do", cookie, "currentPassword", "Old1pass", "newPassword",
				"New2pass", "repeatNewPassword", "New2pass").body;
		assertTrue(page, page.contains("The password has been changed."));
		assertTrue(SecurityDBUtils.validateUser("sec.changer", "New2pass"));
		assertFalse(SecurityDBUtils.validateUser("sec.changer", "Old1pass"));
		// stored encrypted, with the key of the system property sti.crypto.key when it is set
		assertFalse("New2pass".equals(SecurityDBUtils.getUser("sec.changer").getPassword()));
		// Once another key is set, the stored password no longer validates, so the key takes part
		// in the check; the property is cleared in finally so other tests run without it.
		System.setProperty("sti.crypto.key", "another key");
		try {
			assertFalse(SecurityDBUtils.validateUser("sec.changer", "New2pass"));
		} finally {
			System.clearProperty("sti.crypto.key");
		}
	}

	@Test
	public void refusesAWrongPasswordChange() throws Exception {
		String cookie = WebAppServer.get("changePasswordAction.do?login=sec.refused&password=Old1pass", null).cookie;
		// Three refusals follow: a new password equal to the current one, a wrong current
		// password, and a new password that differs from its repetition.
		assertTrue(change(cookie, "Old1pass", "Old1pass", "Old1pass").contains("The new password must differ from the current one."));
		assertTrue(change(cookie, "Wrong1", "New2pass", "New2pass").contains("The current password is not right."));
		assertTrue(change(cookie, "Old1pass", "New2pass", "New3pass").contains("The password could not be changed."));
		// None of the refused attempts changed the stored password.
		assertTrue(SecurityDBUtils.validateUser("sec.refused", "Old1pass"));
	}

	@Test
	public void authenticationFilterAnswersEachKindWithoutASession() throws Exception {
		// Without a session, each servlet kind refuses in its own format: XML, plain text, bytes,
		// a serialized String, or an empty body.
		assertEquals("<data message=\"Invalid request\" type=\"error\"/>", WebAppServer.get("xmlServlet/XMLDataRenderer", null).body);
		assertEquals("Invalid request", WebAppServer.get("stringServlet/SecurityHandler", null).body);
		assertEquals("Invalid request", WebAppServer.get("byteServlet/ChartRenderer", null).body);
		// The object servlet answers a Java-serialized String, which is read back with
		// ObjectInputStream.
		assertEquals("Invalid request", new ObjectInputStream(new ByteArrayInputStream(send(
				"objectServlet/DataObjectHelper", WINDOWS, null, null))).readObject());
		assertEquals("", WebAppServer.get("noContentServlet/SessionHandler", null).body);
		String page = WebAppServer.get("adminMainAction.do", null).body;
		// Without a session, the action page gets the login form together with the licence
		// message.
		assertTrue(page, page.contains(LOGIN_FORM) && page.contains(LICENCE));
		// a client that is not a browser on Windows gets the status code
		assertEquals("<trans-status>3001</trans-status>", new String(send("adminMainAction.do", "Java", null, null), "UTF-8"));
	}

	@Test
	public void requestValidationFilterRefusesForbiddenCharacters() throws Exception {
		// IconRenderer answers 200 for plain text, so each request differs from that one only in
		// the parameter being checked.
		String icon = "byteServlet/IconRenderer?icontype=textcircle&text=";
		assertEquals(200, WebAppServer.get(icon + "ab", null).status);
		// %3C decodes to '<', which is refused with status 500.
		assertEquals(500, WebAppServer.get(icon + "a%3Cb", null).status);
		// A lookatLat value of north is refused as well.
		assertEquals(500, WebAppServer.get(icon + "ab&lookatLat=north", null).status);
		// passwords are not checked
		assertEquals(200, WebAppServer.get(icon + "ab&password=a%27b", null).status);
	}

	@Test
	public void portalFilterValidatesTheUserOfThePortalDatabase() throws Exception {
		// The portal database connection is built from the filter's own init parameters, so the
		// test writes to the database that the filter reads.
		FilterRegistration filter = WebAppServer.getServletContext().getFilterRegistration("EcoAuthenticationFilter");
		Connection connection = DriverManager.getConnection(filter.getInitParameter("LiferayDB_ConnectionURL"),
				filter.getInitParameter("LiferayDB_User"), filter.getInitParameter("LiferayDB_Password"));
		Statement statement = connection.createStatement();
		statement.executeUpdate("merge into user_ (userId, emailAddress) key (userId) values (10101, 'jane@portal.test')");
		connection.close();
		String page = "security/portal/index.jsp";
		WebAppServer.Response none = WebAppServer.get(page, null);
		// With neither portal parameters nor a session, the page redirects with 302.
		assertEquals(302, none.status);
		// An email that differs from the stored one is refused with a redirect.
		assertEquals(302, WebAppServer.get(page + "?is_prtl=1&uid=10101&email=joe@portal.test", null).status);
		// (LiferayDB ORACLE: the driver class of that name must be on the class path)
		WebAppServer.Response jane = WebAppServer.get(page + "?is_prtl=1&uid=10101&email=jane@portal.test", null);
		assertEquals(200, jane.status);
		assertTrue(jane.body, jane.body.contains("The portal user has been validated."));
		// the session stays validated
		assertEquals(200, WebAppServer.get(page, jane.cookie).status);
		// a user who is not a portal user is one of this application, with his own password
		assertEquals(302, WebAppServer.get(page + "?uid=testuser&email=TESTUSER", null).status);
		// Here uid and email carry the application's own login and password.
		assertEquals(200, WebAppServer.get(page + "?uid=" + WebAppServer.ADMIN_LOGIN + "&email="
				+ WebAppServer.ADMIN_PASSWORD, null).status);
	}

	@Test
	public void securityHandlerServletCreatesUpdatesAndDeletesGroups() throws Exception {
		// table builds the Hashtable that the SecurityHandler reads; the group is then looked up
		// by name, and the update and delete send the stored id.
		assertEquals("true", handleGroup(table("CreateGroup", "900", "Planning", "Planning group")));
		Group group = group("Planning");
		assertEquals("Planning group", group.getDescription());
		assertEquals("true", handleGroup(table("UpdateGroup", group.getId().toString(), "Planners", "Planners group")));
		assertNull(group("Planning"));
		assertEquals("Planners group", group("Planners").getDescription());
		// DeleteGroup sends only the action and the id, since table leaves out name and desc when
		// name is null.
		assertEquals("true", handleGroup(table("DeleteGroup", group.getId().toString(), null, null)));
		assertNull(group("Planners"));
		// anything but a table of strings is refused
		assertEquals("false", handleGroup(Integer.valueOf(3)));
	}

	@Test
	public void groupMappingKeepsTheChosenGroupsAndThoseOfModules() throws Exception {
		// The administrator's session cookie, used for every post to the mapping page.
		String cookie = WebAppServer.get("changePasswordAction.do?" + ADMIN, null).cookie;
		// a group that modules are mapped to
		Group mapped = new Group();
		mapped.setName("Sec-Mapped");
		mapped.insertData();
		ModuleGroupMap map = new ModuleGroupMap();
		map.setGroupId(mapped.getId());
		Module module = new Module();
		module.setName("Administration");
		// Takes the first Administration module found and ties the new group to it through the map
		// row.
		map.setModuleId(((Module) module.retrieve().get(0)).getId());
		map.insertData();
		// groupNames reads every stored group name, so the first post keeps all existing groups
		// and adds Dispatchers.
		List<String> names = groupNames();
		String page = post("masterADGroupMapping.do", cookie, names, "Dispatchers");
		assertTrue(page, page.contains("<option value=\"Dispatchers\" selected>"));
		// The group added by the mapping page belongs to the $SELF$ domain.
		assertEquals(DataModelsCacheHelper.getDomainId("$SELF$"), group("Dispatchers").getDomainId());
		// a group left out is deleted, unless modules are mapped to it
		names.remove("Sec-Mapped");
		// names was read before Dispatchers existed, so this post leaves out both Dispatchers and
		// Sec-Mapped; Dispatchers is deleted and Sec-Mapped is kept for its module map.
		page = post("masterADGroupMapping.do", cookie, names, null);
		assertTrue(page, page.contains("The group Sec-Mapped is mapped to modules and is kept."));
		assertNull(group("Dispatchers"));
		assertNotNull(group("Sec-Mapped"));
		// no directory can be reached here, so it has no groups
		assertEquals("<groups></groups>", WebAppServer.post("masterADGroupMapping.do", cookie, "operation", "searchGroup",
				"searchString", "Disp").body);
	}

	@Test
	public void ldapUserGroupServiceMapsUsersToGroups() throws Exception {
		// This test opens its own RemoteServices connection and closes it in finally.
		RemoteServices services = new RemoteServices();
		try {
			Group group = group("Administrators");
			User user = new User();
			user.setLoginId("sec.directory");
			// The login sec.directory is unknown beforehand; adding it stores the user, and the
			// LIST entry of the answer holds the group's users.
			Map added = (Map) services.call("ldapUserGroupService.addUsersToGroup", Arrays.asList(user), group);
			List users = (List) added.get(LdapUserGroupService.LIST);
			User stored = SecurityDBUtils.getUser("sec.directory");
			assertTrue(stored.getActive());
			assertEquals(group.getDomainId(), stored.getDomainId());
			assertTrue(loginIds(users).contains("sec.directory"));
			UserGroup mapping = new UserGroup();
			mapping.setUserId(stored.getId());
			mapping.setGroupId(group.getId());
			assertEquals(1, mapping.retrieve().size());
			// one user a page
			Map page = (Map) services.call("ldapUserGroupService.getUsersInGroup", group, 1, 1);
			// The page count is compared with the size of the list that addUsersToGroup returned,
			// so both must count the same users.
			assertEquals(users.size(), ((Number) page.get("pageCount")).intValue());
			// The "list" entry of the answer holds the users left in the group.
			Map left = (Map) services.call("ldapUserGroupService.deleteUserGroupMapping", Arrays.asList(stored), group, 10, 1);
			assertFalse(loginIds((List) left.get("list")).contains("sec.directory"));
			// the user was in no other group
			assertNull(SecurityDBUtils.getUser("sec.directory"));
		} finally {
			services.close();
		}
	}

	/**
	 * Posts the chosen groups of the group mapping page: the names and one more.
	 */
	private static String post(String path, String cookie, List<String> names, String more) throws IOException {
		// The fromto field is set to ldapgroups, and each chosen group adds another combobox2
		// parameter, with names and values in alternating entries.
		List<String> parameters = new ArrayList<String>(Arrays.asList("fromto", "ldapgroups"));
		for (String name : names) {
			parameters.add("combobox2");
			parameters.add(name);
		}
		if (more != null) {
			parameters.add("combobox2");
			parameters.add(more);
		}
		// WebAppServer.post takes the parameters as alternating name and value strings.
		return WebAppServer.post(path, cookie, parameters.toArray(new String[parameters.size()])).body;
	}

	private static String change(String cookie, String current, String newPassword, String repeat) throws IOException {
		return WebAppServer.post("changePasswordAction.do", cookie, "currentPassword", current, "newPassword", newPassword,
				"repeatNewPassword", repeat).body;
	}

	/**
	 * Passwords are stored encrypted by SecurityDBUtils; each user gets the $SELF$ domain and the
	 * en US language.
	 */
	private static void createUser(String login, String password, boolean active) {
		User user = new User();
		user.setLoginId(login);
		user.setPassword(SecurityDBUtils.getEncryptedPassword(password));
		user.setActive(active);
		user.setDomainId(DataModelsCacheHelper.getDomainId("$SELF$"));
		user.setLanguageId(DataModelsCacheHelper.getLanguageId("en", "US"));
		user.insertData();
	}

	private static Hashtable<String, String> table(String action, String id, String name, String description) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("action", action);
		table.put("id", id);
		if (name != null) {
			table.put("name", name);
			table.put("desc", description);
		}
		return table;
	}

	/**
	 * The request object is serialized and posted with the admin login in the query string, so the
	 * filter logs in before the servlet reads the body; the answer is the text true or false.
	 */
	private static String handleGroup(Object request) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(request);
		out.close();
		return new String(send("stringServlet/SecurityHandler?" + ADMIN, WINDOWS, "application/x-java-serialized-object",
				bytes.toByteArray()), "UTF-8");
	}

	private static Group group(String name) {
		Group group = new Group();
		group.setName(name);
		List groups = group.retrieve();
		// Returns null when no group has the name, and the first match when several do.
		return groups.isEmpty() ? null : (Group) groups.get(0);
	}

	private static List<String> groupNames() {
		Session session = HibernateUtils.getSessionFactory().openSession();
		try {
			// An HQL query over the names of the Group entity, sorted by name; the session is
			// closed in finally.
			return session.createQuery("select name from " + Group.class.getName() + " order by name").list();
		} finally {
			session.close();
		}
	}

	private static List<String> loginIds(List users) {
		List<String> ids = new ArrayList<String>();
		for (Object user : users) {
			ids.add(((User) user).getLoginId());
		}
		return ids;
	}

	/**
	 * A request with the given user agent and body (a GET without one), answering the bytes.
	 */
	private static byte[] send(String path, String userAgent, String contentType, byte[] body) throws IOException {
		// Paths are appended directly to the base address that WebAppServer.start() returns.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + path).openConnection();
		connection.setRequestProperty("User-Agent", userAgent);
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		// getInputStream throws IOException for error statuses, so send suits only requests that
		// are expected to succeed.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns -1 at the end of the stream; with a non-empty buffer, a
		// blocking read never returns 0.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
