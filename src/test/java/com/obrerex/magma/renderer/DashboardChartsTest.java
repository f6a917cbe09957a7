/*
 * Each test builds a request URL through the helpers, sends it as a GET, and asserts on the text
 * of the answer. The helpers rely on DashboardTestModel, which appends the login parameters and
 * sends the session cookie. dataTable goes to the DashboardDataTable servlet, chart to the
 * dashboardDataRenderer.do action, and table to the XML data renderer servlet with the table
 * renderer as its type. The requests that leave out layer() have no ecosid, and those tests expect
 * the errors of a missing session.
 */
package com.obrerex.magma.renderer;

import static com.obrerex.magma.renderer.DashboardTestModel.get;
import static com.obrerex.magma.renderer.DashboardTestModel.layer;
import static com.obrerex.magma.renderer.DashboardTestModel.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerex.magma.server.WebAppServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data of the dashboards of the model's layer "Gauges" as the chart and table components ask
 * for it: a Google Visualization DataTable filtered by a query (DashboardDataTable servlet), and
 * FusionCharts and table XML (/dashboardDataRenderer.do, with the data table renderer and its
 * response renderers). The readings: tagus 2.5, sado 3.5, alqueva 1.0.
 */
public class DashboardChartsTest {

	/**
	 * Passed both as the xmldatatype of the XML servlet and as the datarenderer of the .do action,
	 * so one assertion can compare the two outputs of the same renderer.
	 */
	private static final String TABLE_RENDERER = "com.dalrario.magma.renderer.dashboard.DatatableDashboardRenderer";

	@BeforeClass
	public static void openTheLayer() throws Exception {
		// Deploys the model and opens the session only on its first call, and it also sets the
		// cookie that send adds to every request. Calling it here gives even the requests that
		// skip layer() a cookie.
		DashboardTestModel.ecosid();
	}

	@Test
	public void answersTheDataTableOfADashboardFilteredByTheQuery() throws Exception {
		// LEVEL > 2 drops the alqueva reading of 1.0, and the descending order puts sado (3.5)
		// before tagus (2.5) in the rows.
		String levels = dataTable("table", "select NAME, LEVEL where LEVEL > 2 order by LEVEL desc");
		// Only the start and the end of the JSON are compared, so whatever the response writes
		// between the status and the table is left unchecked.
		assertTrue(levels, levels.startsWith("{\"version\":\"0.6\",\"status\":\"ok\",") && levels.endsWith("\"table\":{\"cols\":[{\"id\":"
				+ "\"NAME\",\"label\":\"NAME\",\"type\":\"string\",\"pattern\":\"\"},{\"id\":\"LEVEL\",\"label\":\"LEVEL\",\"type\":\"number\","
				+ "\"pattern\":\"\"}],\"rows\":[{\"c\":[{\"v\":\"Sado Gauge\"},{\"v\":3.5}]},{\"c\":[{\"v\":\"Tagus Gauge\"},{\"v\":2.5}]}]}}"));
		// a dashboard of the artefacts names the data source in the request
		assertTrue(get("stringServlet/DashboardDataTable?dashboardid=levels" + layer() + query("dashboarddatasource", "gaugesdata",
				"tq", "select count(NAME)")).contains("\"rows\":[{\"c\":[{\"v\":3.0}]}]"));
	}

	@Test
	public void answersTheErrorsOfTheDataTable() throws Exception {
		// There is no layer() here, so the request has no ecosid and the servlet reports an
		// internal_error: too little data to build the table.
		assertTrue(get("stringServlet/DashboardDataTable?dashboardid=table" + query("ecoexpmodel", DashboardTestModel.MODEL,
				"artefactname", "Gauges", "tq", "select NAME")).contains("\"status\":\"error\",\"errors\":[{\"reason\":"
				+ "\"internal_error\",\"message\":\"Internal error\",\"detailed_message\":\"Insufficient data provided for "
				+ "Datatable creation\"}]"));
		// A column that the table lacks gives an invalid_query error that names the column.
		assertTrue(dataTable("table", "select DEPTH").contains("{\"reason\":\"invalid_query\",\"message\":\"Invalid query\","
				+ "\"detailed_message\":\"Column [DEPTH] does not exist in table.\"}"));
		// the dashboard of the artefacts has no data table of its own
		assertTrue(dataTable("levels", "select NAME").contains("\"status\":\"error\""));
	}

	@Test
	public void rendersFusionChartsOfTheArtefactsAndOfTheDataTable() throws Exception {
		// colorfield is an RGB triple that comes out as hex: 0, 0, 255 becomes 0000FF. The
		// expected values are cut to whole numbers, so 2.5 gives 2 and 3.5 gives 3.
		String single = chart("dashboardid", "levels", "xaxisfield", "name", "yaxisfield", "level", "colorfield", "{0,0,255}");
		assertTrue(single, single.endsWith("<graph xAxisName=\"name\" yAxisName=\"level\"><set name=\"Tagus Gauge\" value=\"2\" "
				+ "color=\"0000FF\"/><set name=\"Sado Gauge\" value=\"3\" color=\"0000FF\"/><set name=\"Alqueva Gauge\" value=\"1\" "
				+ "color=\"0000FF\"/></graph>"));
		// The multiple-series renderer takes the categories from xaxisfield and builds a dataset
		// from the seriesfields entry level, with the colour and chart type passed. Its XML uses
		// single quotes where the single-series renderer uses double quotes, so the whole string
		// is compared.
		assertEquals("<graph showLegend='1' xAxisName='name' yAxisName='level' yAxisMaxValue='0' caption='Levels' ><categories>"
				+ "<category name='Tagus Gauge' /><category name='Sado Gauge' /><category name='Alqueva Gauge' /></categories>"
				+ "<dataset seriesname='level' renderAs='Line' color='00FF00' ><set value='2' /><set value='3' /><set value='1' />"
				+ "</dataset></graph>", chart("datarenderer", "com.dalrario.magma.fusionchart.renderer.FCMultipleSeriesArtifactRenderer",
				"dashboardid", "levels", "dashboardname", "Levels", "xaxisfield", "name", "seriesfields", "level", "seriescolors",
				"00FF00", "chartTypes", "Line", "showLegend", "true"));
		// This renderer reads the rows of the data table of the dashboard table, so its axis
		// fields take the upper-case column names.
		assertTrue(chart("datarenderer", "com.dalrario.magma.fusionchart.renderer.FCSingleSeriesDatatableRenderer", "dashboardid",
				"table", "xaxisfield", "NAME", "yaxisfield", "LEVEL").endsWith("<graph xAxisName=\"NAME\" yAxisName=\"LEVEL\"><set "
				+ "name=\"Tagus Gauge\" value=\"2\"/><set name=\"Sado Gauge\" value=\"3\"/><set name=\"Alqueva Gauge\" value=\"1\"/></graph>"));
	}

	@Test
	public void rendersTheTableXmlOfADashboardByEachResponseRenderer() throws Exception {
		// the attributes of the rows, the default response, also as chart XML
		assertEquals(table("table"), chart("datarenderer", TABLE_RENDERER, "dashboardid", "table"));
		// mindate and maxdate span the read times of the rows, and totalcount counts all three
		// readings.
		assertTrue(table("table").contains("<artifactdashboarddata mindate=\"01/01/2020 06:00:00,000\" maxdate=\"01/02/2020 06:00:00,000\""
				+ " totalcount=\"3\"><attributes><attribute NAME=\"Tagus Gauge\" READ_TIME=\"01/01/2020 06:00:00\" KIND=\"river\" "
				+ "LEVEL=\"2.5\" coordinates=\"-9.14,38.7\"/>"));
		// datatablequery filters and projects the rows before they are written, which leaves the
		// one lake with only its two selected columns.
		assertTrue(table("table", "datatablequery", "select NAME, LEVEL where KIND = 'lake'").endsWith("<artifactdashboarddata "
				+ "totalcount=\"1\"><attributes><attribute NAME=\"Alqueva Gauge\" LEVEL=\"1.0\"/></attributes></artifactdashboarddata>"));
		// Each datatablerenderer class answers the same data table in its own XML shape: a date
		// series, a simple chart, a meter, a pie, or the multi-tab attributes.
		String chart = table("table", "datatablerenderer", "com.dalrario.analytics.renderer.DataTableChartXMLRenderer");
		assertTrue(chart, chart.contains("<name>LEVEL</name><dateseriesdata attribute-count=\"0\"><date>01/01/2020 06:00:00,000"
				+ "</date><value>2.5</value></dateseriesdata>"));
		assertTrue(table("table", "datatablerenderer", "com.dalrario.analytics.renderer.DataTableSimpleChartXMLRenderer").contains(
				"<chartdata><attribute NAME=\"Tagus Gauge\" LATITUDE=\"38.7\" LONGITUDE=\"-9.14\" READ_TIME=\"01/01/2020 06:00:00\""));
		// The meter dashboard aggregates LEVEL by MAX, and the largest of 2.5, 3.5 and 1.0 is 3.5.
		assertTrue(table("tablemeters", "datatablerenderer", "com.dalrario.analytics.renderer.DataTableMeterChartXMLRenderer").endsWith(
				"<aggregateddashboarddata><aggregatedattribute aggregationtype=\"MAX\" name=\"LEVEL\" value=\"3.5\"/></aggregateddashboarddata>"));
		assertTrue(table("tablepie", "datatablerenderer", "com.dalrario.analytics.renderer.DataTablePieChartXMLRenderer").endsWith(
				"<piechartdashboarddata><data name=\"Tagus Gauge\" value=\"2.5\"/><data name=\"Sado Gauge\" value=\"3.5\"/>"
						+ "<data name=\"Alqueva Gauge\" value=\"1.0\"/></piechartdashboarddata>"));
		assertTrue(table("table", "datatablerenderer", "com.dalrario.analytics.renderer.MultiTabDataTableAttributeRenderer").contains(
				"<categories><category name=\"Attributes\" numOfFields=\"6\"><data id=\"NAME\" name=\"NAME\" value=\"Tagus Gauge\""));

		// the annotations of a dashboard: the alerts, of which the first page's licence check raises one
		WebAppServer.get("", null);
		// Only the start of an event element is checked, because the event's date depends on when
		// the alert was raised.
		assertTrue(get("xmlServlet/XMLDataRenderer?xmldatatype=com.dalrario.magma.renderer.dashboard.AnnotationXMLRenderer"
				+ query("annotationprovider", "com.dalrario.magma.dashboard.annotation.EventAnnotationProvider", "dateformat",
						"yyyy")).contains("<eventsxmldata><event eventdate=\""));
	}

	@Test
	public void searchesTheTableXmlForValuesInAListThatStartWithAWildcard() throws Exception {
		// The leading * is the wildcard. Of the three names, only "Sado Gauge" ends in "o Gauge",
		// which gives totalcount 1.
		String sado = table("table", "searchcriteria", "<filtercriteria><filterbean><propertyname>NAME</propertyname><propertytype>"
				+ "java.lang.String</propertytype><operator>IN</operator><comparatorvalue>*o Gauge</comparatorvalue></filterbean>"
				+ "</filtercriteria>");
		assertTrue(sado, sado.contains("totalcount=\"1\"><attributes><attribute NAME=\"Sado Gauge\""));
	}

	@Test
	public void answersTheFailedRenderingXml() throws Exception {
		// Every failure answers this same body with status 200, since send asserts 200 on each
		// response.
		String failed = "<xml><error>Failed to render the required content</error></xml>";
		// the axis fields are missing
		assertEquals(failed, chart("dashboardid", "levels"));
		// An unknown datarenderertype still fails, even with both axis fields given.
		assertEquals(failed, chart("datarenderertype", "other", "dashboardid", "levels", "xaxisfield", "name", "yaxisfield", "level"));
		// A datarenderer class that does not exist.
		assertEquals(failed, chart("datarenderer", "com.dalrario.magma.fusionchart.renderer.NoSuchRenderer", "dashboardid", "levels"));
		// the table renderer wants the session of the layer
		assertEquals(failed, get("dashboardDataRenderer.do?" + query("datarenderer", TABLE_RENDERER, "dashboardid", "table")));
	}

	// ---------------------------------------------------------------- helpers

	private static String dataTable(String dashboard, String tq) throws Exception {
		// layer() and query() each begin with '&', which fits after the dashboardid parameter.
		return get("stringServlet/DashboardDataTable?dashboardid=" + dashboard + layer() + query("tq", tq));
	}

	private static String chart(String... parameters) throws Exception {
		// substring(1) strips the leading '&' of layer(), because it comes straight after the '?'.
		return get("dashboardDataRenderer.do?" + layer().substring(1) + query(parameters));
	}

	/** the table renderer as the clients ask it for XML data (its response renderers may answer beans) */
	private static String table(String dashboard, String... parameters) throws Exception {
		// The renderer class goes in as xmldatatype, followed by the dashboard, the layer
		// parameters and any extra name/value pairs.
		return get("xmlServlet/XMLDataRenderer?xmldatatype=" + TABLE_RENDERER + "&dashboardid=" + dashboard + layer()
				+ query(parameters));
	}
}
