/*
 * Deploys and undeploys models on the running application and checks what they leave on disk, in
 * the model manager, in the database and in the rendered KML. Class setup logs in and undeploys
 * every model file the configuration lists so the count starts at zero. It also copies the wells
 * CSV into the upload directory. deploy posts a serialized EcoExpmlDef of testsites.ecoexpml under
 * any chosen name, while My Places layers are posted as marshalled Ecoconfig XML. get fails on any
 * status but 200, and first and count pick values out of the answered text.
 */
package com.obrerex.magma.server;

import static com.obrerex.magma.server.WebAppServer.read;
import static com.obrerex.magma.server.WebAppServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationUtils;
import com.obrerex.magma.server.admin.EcoexpmlManager;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.obrerex.util.CastorUtils;
import com.dalrario.db.config.model.EcoexpmlModuleMap;
import com.dalrario.db.config.model.MyPlaces;
import com.dalrario.ecoconfig.Attribute;
import com.dalrario.ecoconfig.Attributes;
import com.dalrario.ecoconfig.Binding;
import com.dalrario.ecoconfig.Bindings;
import com.dalrario.ecoconfig.Datasource;
import com.dalrario.ecoconfig.Ecoconfig;
import com.dalrario.ecoconfig.Features;
import com.dalrario.ecoconfig.KmlLink;
import com.dalrario.security.STISecurityManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deploying models: through the deployer servlet (the model of the render jobs,
 * src/test/resources/ecosystem/testsites.ecoexpml) and as My Places layers built from the wizard
 * templates, of a KML link and of a CSV file; undeploying them; and the licence rule on the number
 * of deployed models. The models earlier test classes left are undeployed first, so that the
 * licence rule leaves room for these.
 */
public class ModelDeploymentTest {

	/**
	 * Whatever name deploy is given, the content always comes from this resource.
	 */
	private static final String MODEL = "testsites.ecoexpml";

	private static final String LOGIN = "login=" + WebAppServer.ADMIN_LOGIN + "&password=" + WebAppServer.ADMIN_PASSWORD;

	/**
	 * Session cookie of the administrator, sent with every post to the undeploy action and to
	 * MyPlacesUpdate.
	 */
	private static String cookie;

	@BeforeClass
	public static void logInAndUndeployTheModelsOfEarlierTests() throws Exception {
		WebAppServer.login(WebAppServer.ADMIN_LOGIN, WebAppServer.ADMIN_PASSWORD);
		// Only the cookie of this GET is kept; the posts below and in the tests authenticate with
		// it.
		cookie = WebAppServer.get("unDeployEcoAction.do?" + LOGIN, null).cookie;
		String[] deployed = ConfigurationUtils.getDeployedModelFiles();
		// The null check makes the loop a no-op when no model files are listed.
		for (int i = 0; deployed != null && i < deployed.length; i++) {
			WebAppServer.post("unDeployEcoAction.do", cookie, "selFile", deployed[i]);
		}
		// The licence test counts model files, so it needs this count to start at zero.
		assertEquals(0, ConfigurationUtils.getNoOfDeployedModelFiles());
		File csv = new File(AdminConfigUtils.getUploadDirectory(), "testsites_wells.csv");
		csv.getParentFile().mkdirs();
		// REPLACE_EXISTING lets setup run again over a copy left by an earlier run.
		Files.copy(ModelDeploymentTest.class.getResourceAsStream("/ecosystem/testsites_wells.csv"), csv.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void deploysAModelWithItsClassesThatRenders() throws Exception {
		// Answered "true", the deployment wrote the model file and compiled the generated class of
		// the Wells artefact.
		assertEquals("true", deploy(MODEL));
		assertTrue(new File(AdminConfigUtils.getConfigRoot(), MODEL).isFile());
		assertTrue(classFile("Wells").isFile());
		assertTrue(EcoexpmlManager.getInstance().contains(MODEL));
		String kml = text(get("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=Wells&rendertype=kml&" + LOGIN));
		// count steps one character at a time, so it finds every <Placemark start, and there must
		// be three.
		assertEquals(3, count("<Placemark", kml));
		assertTrue(kml.contains("<name>North Well</name>"));
	}

	@Test
	public void undeploysTheModelWithItsClassesAndMappings() throws Exception {
		assertEquals("true", deploy(MODEL));
		// A module mapping is stored so the undeploy can be shown to remove it.
		EcoexpmlModuleMap map = new EcoexpmlModuleMap();
		map.setEcoexpml(MODEL);
		map.setEcoDisplayName("Test sites");
		assertTrue(map.insertData());

		// selFile takes the full path of the deployed file.
		WebAppServer.Response page = WebAppServer.post("unDeployEcoAction.do", cookie, "selFile",
				new File(AdminConfigUtils.getConfigRoot(), MODEL).getPath());
		assertTrue(page.body, page.body.contains("testsites.ecosystem undeployed successfully."));
		assertFalse(new File(AdminConfigUtils.getConfigRoot(), MODEL).exists());
		// the generated models of both artefacts are deleted
		assertFalse(classFile("Wells").exists());
		assertFalse(classFile("Plants").exists());
		assertFalse(EcoexpmlManager.getInstance().contains(MODEL));
		map = new EcoexpmlModuleMap();
		map.setEcoexpml(MODEL);
		assertEquals(0, map.retrieve().size());
		// After the undeploy the handler still answers 200, with a zip whose first entry holds the
		// load error.
		assertTrue(unzip(get("MAGMARequestHandler?ecoexpmodel=" + MODEL + "&artefactname=Wells&" + LOGIN)).contains(
				"The configuration file for [" + MODEL + "] could not be loaded"));
	}

	@Test
	public void myPlacesDeploysALayerFromTheWizardTemplatesAndDeletesIt() throws Exception {
		// This URL is only compared as text in the layer KML; the test never fetches it.
		String kmlUrl = WebAppServer.start() + "byteServlet/FileTransfer?file=places.kml";
		Ecoconfig config = new Ecoconfig();
		config.setName("myplace");
		KmlLink link = new KmlLink();
		link.setUrl(kmlUrl);
		link.setZoom(1);
		config.setFeatures(new Features());
		config.getFeatures().addKmlLink(link);
		// myPlaceId 0 with deploy true stores a new place and deploys its layer.
		WebAppServer.Response reply = WebAppServer.post("xmlServlet/MyPlacesUpdate", cookie, "actionType", "update",
				"deploy", "true", "myPlaceId", "0", "dataxml", CastorUtils.marshal(config));
		assertEquals("<data message=\"Successfully deployed the layer\" type=\"info\"/>", reply.body.trim());
		MyPlaces place = new MyPlaces();
		place.setEcoexpml("myplace.ecoexpml");
		List places = place.retrieve();
		assertEquals(1, places.size());
		// The place belongs to the id of the user who posted it, compared as text.
		assertEquals(String.valueOf(STISecurityManager.getInstance().getUserDetails(WebAppServer.ADMIN_LOGIN,
				WebAppServer.ADMIN_PASSWORD, 0).getUserBean().getUserId()), ((MyPlaces) places.get(0)).getUserId());

		// the layer's experience links to the layer of the session, which links to the KML
		String experience = text(get("MAGMARequestHandler?ecoexpmodel=myplace.ecoexpml&artefactname=myplace&rendertype=kml&" + LOGIN));
		// Group 1 is the path from MAGMARequestHandler onward, which get appends to the root once
		// &amp; is unescaped.
		String layer = first("<href>[^<]*(MAGMARequestHandler\\?[^<]*)</href>", experience).replace("&amp;", "&");
		assertTrue(layer, layer.contains("ecosid="));
		String kml = text(get(layer));
		// The layer keeps the KML link and appends a randvalue parameter to it.
		assertTrue(kml, kml.contains("<href>" + kmlUrl.replace("&", "&amp;") + "&amp;randvalue="));

		// Deleting by the stored id undeploys the layer and removes its model file and place row.
		reply = WebAppServer.post("xmlServlet/MyPlacesUpdate", cookie, "actionType", "delete", "myPlaceId",
				String.valueOf(((MyPlaces) places.get(0)).getId()));
		assertEquals("<data message=\"Successfully undeployed the layer\" type=\"info\"/>", reply.body.trim());
		assertFalse(new File(AdminConfigUtils.getConfigRoot(), "myplace.ecoexpml").exists());
		assertEquals(0, place.retrieve().size());
	}

	@Test
	public void myPlacesDeploysALayerOfACsvFileWithAPlacemarkPerRow() throws Exception {
		WebAppServer.Response reply = WebAppServer.post("xmlServlet/MyPlacesUpdate", cookie, "actionType", "update",
				"deploy", "true", "myPlaceId", "0", "dataxml", csvLayer("mywells"));
		assertEquals("<data message=\"Successfully deployed the layer\" type=\"info\"/>", reply.body.trim());
		String experience = text(get("MAGMARequestHandler?ecoexpmodel=mywells.ecoexpml&artefactname=mywells&rendertype=kml&" + LOGIN));
		String kml = text(get(first("<href>[^<]*(MAGMARequestHandler\\?[^<]*)</href>", experience).replace("&amp;", "&")));
		assertEquals(kml, 3, count("<Placemark", kml));
		assertTrue(kml, kml.contains("<td><b>Name</b></td><td>North Well</td>"));
		assertTrue(kml, kml.contains("<td><b>Status</b></td><td>closed</td>"));
		// KML coordinates run longitude, latitude, altitude, so the well's LONGITUDE of -8.9 comes
		// first.
		assertTrue(kml, kml.contains("<coordinates>-8.9,38.7,0.0</coordinates>"));

		MyPlaces place = new MyPlaces();
		place.setEcoexpml("mywells.ecoexpml");
		// The id to delete is looked up by the layer's model name.
		reply = WebAppServer.post("xmlServlet/MyPlacesUpdate", cookie, "actionType", "delete", "myPlaceId",
				String.valueOf(((MyPlaces) place.retrieve().get(0)).getId()));
		assertEquals("<data message=\"Successfully undeployed the layer\" type=\"info\"/>", reply.body.trim());
	}

	@Test
	public void refusesADeployBeyondTheModelCountOfTheLicence() throws Exception {
		// without a licence no model is licensed, and the rule tolerates three model files
		int placeholders = 0;
		try {
			// Placeholder files are written until three files count; placeholders records how
			// many, so the finally block deletes only those.
			while (ConfigurationUtils.getNoOfDeployedModelFiles() < 3) {
				Files.write(new File(AdminConfigUtils.getConfigRoot(), "placeholder" + ++placeholders + ".ecoexpml")
						.toPath(), "<configuration/>".getBytes("UTF-8"));
			}
			// A fourth model is refused, and the message names a maximum of zero.
			String answer = deploy("beyond.ecoexpml");
			assertTrue(answer, answer.startsWith("Ecosystem [beyond.ecoexpml] can not be deployed as the server has "
					+ "reached the maximum number [0] of ecosystems"));
			assertFalse(new File(AdminConfigUtils.getConfigRoot(), "beyond.ecoexpml").exists());
			// The My Places path applies the same rule, and its model file is not written either.
			WebAppServer.Response reply = WebAppServer.post("xmlServlet/MyPlacesUpdate", cookie, "actionType",
					"update", "deploy", "true", "myPlaceId", "0", "dataxml", csvLayer("beyondwells"));
			assertTrue(reply.body, reply.body.contains("can not be deployed"));
			assertFalse(new File(AdminConfigUtils.getConfigRoot(), "beyondwells.ecoexpml").exists());
		} finally {
			for (int i = 1; i <= placeholders; i++) {
				new File(AdminConfigUtils.getConfigRoot(), "placeholder" + i + ".ecoexpml").delete();
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Deploys the model of the render jobs under the given name; the servlet's answer. */
	private static String deploy(String name) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		// The third constructor argument is null here, as it is in the deployment of
		// ImageAndFileServletsTest.
		out.writeObject(new EcoExpmlDef(name, new String(read(ModelDeploymentTest.class.getResourceAsStream(
				"/ecosystem/" + MODEL)), "UTF-8"), null));
		out.close();
		// Posts the bytes on a connection of its own with the octet-stream content type and
		// returns the trimmed answer.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + "stringServlet/EcoExpmlDeployer?"
				+ LOGIN).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream stream = connection.getOutputStream();
		stream.write(body.toByteArray());
		stream.close();
		return text(connection).trim();
	}

	/** A My Places layer of the wells CSV file, placed at its LATITUDE and LONGITUDE columns, as XML. */
	private static String csvLayer(String name) {
		Ecoconfig config = new Ecoconfig();
		config.setName(name);
		config.setDatasource(new Datasource());
		// The datasource type is excel even though the file is a CSV.
		config.getDatasource().setType("excel");
		config.getDatasource().setFile("serverresources/testsites_wells.csv");
		config.getDatasource().setAttributes(new Attributes());
		config.getDatasource().setBindings(new Bindings());
		String[] columns = { "NAME", "LATITUDE", "LONGITUDE", "DEPTH", "STATUS" };
		for (int i = 0; i < columns.length; i++) {
			Attribute attribute = new Attribute();
			attribute.setName(columns[i]);
			config.getDatasource().getAttributes().addAttribute(attribute);
			// Every column becomes an attribute; only indices 1 and 2, LATITUDE and LONGITUDE,
			// also get a position binding.
			if (i == 1 || i == 2) {
				Binding binding = new Binding();
				binding.setType(i == 1 ? "latitude" : "longitude");
				binding.setColumn(columns[i]);
				config.getDatasource().getBindings().addBinding(binding);
			}
		}
		return CastorUtils.marshal(config);
	}

	private static File classFile(String artefact) {
		// The model directory is followed directly by the package path with dots turned into
		// slashes, then the generated model name and .class.
		return new File(AdminConfigUtils.getEcoJavaModelDirectory() + AdminConfigUtils.getEcoJavaModelPackageName()
				.replace('.', '/') + "/" + EcoJavaModelFileGenerator.getEcoJavaModelName(MODEL, artefact) + ".class");
	}

	private static HttpURLConnection get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(WebAppServer.start() + path).openConnection();
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		assertEquals(200, connection.getResponseCode());
		return connection;
	}

	private static String unzip(HttpURLConnection connection) throws Exception {
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(connection.getInputStream());
		// Only the first entry of the zip is read.
		zip.getNextEntry();
		return new String(read(zip), "UTF-8");
	}

	private static String first(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// On no match the message shows both the pattern and the searched text.
		assertTrue("[" + regex + "] not in " + text, m.find());
		return m.group(1);
	}

	private static int count(String part, String text) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
