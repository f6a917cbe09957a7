/*
 * Writes two KML files into the application's upload directory, each with one GroundOverlay that
 * differs only in its image name, and parses each with KMLDOMParser. It then checks that the
 * overlay file named in the second result's URL holds the second image name. The server start
 * supplies the upload directory setting.
 */
package com.obrerex.magma.server.util;

import static org.junit.Assert.assertTrue;

import com.obrerex.magma.config.layers.Node;
import com.obrerex.magma.server.WebAppServer;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.util.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class KMLDOMParserTest {

	@BeforeClass
	public static void startTheServer() {
		WebAppServer.start();
	}

	private static Node parse(String fileName, String image) throws Exception {
		String kml = "<kml><Document><GroundOverlay><name>Roads</name><Icon><href>" + image + "</href></Icon>"
				+ "<LatLonBox><north>2</north><south>1</south><east>2</east><west>1</west></LatLonBox>"
				+ "</GroundOverlay></Document></kml>";
		FileUtils.writeToFile(AdminConfigUtils.getUploadDirectory() + fileName, kml);
		Node node = new Node();
		node.setId("7");
		return KMLDOMParser.transformKMLToNodes(AdminConfigUtils.getUploadDirectory() + fileName, node, null, null, null);
	}

	@Test
	public void aLaterUploadWritesItsOwnGroundOverlay() throws Exception {
		// The timestamp makes the image names unique per run, so files left in the upload
		// directory cannot satisfy the check.
		String image = System.currentTimeMillis() + ".png";
		parse("roads_first.kml", "first" + image);
		String url = parse("roads_second.kml", "second" + image).getNode(0).getUrl();
		// Takes the text between "filename=" and the next '&': "?filename=a.kml&x=1" gives
		// "a.kml".
		String overlay = url.substring(url.indexOf("filename=") + "filename=".length(), url.indexOf('&', url.indexOf("filename=")));
		assertTrue(new String(Files.readAllBytes(new File(AdminConfigUtils.getUploadDirectory(), overlay).toPath()),
				StandardCharsets.UTF_8).contains("second" + image));
	}
}
