<configuration name="common">
<section name="datamashup"><value><![CDATA[${DATASOURCE_NAME}]]></value>
	<section name="datasource"><value>com.obrerex.magma.datamashup.ExcelDataSource</value>
		<section name="params">
			<section name="param"><section name="name"><value>fileName</value></section><section name="value"><value><![CDATA[${EXCELNAME}]]></value></section></section>
			<section name="param"><section name="name"><value>headerRowIndex</value></section><section name="value"><value>0</value></section></section>
			<section name="param"><section name="name"><value>latitudeDataElement</value></section><section name="value"><value><![CDATA[${EXCELLATITUDE}]]></value></section></section>
			<section name="param"><section name="name"><value>longitudeDataElement</value></section><section name="value"><value><![CDATA[${EXCELLONGITUDE}]]></value></section></section>
			<section name="param"><section name="name"><value>coordinatesDataElement</value></section><section name="value"><value><![CDATA[${EXCELCOORDINATES}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionDefinition</value></section><section name="value"><value><![CDATA[${SRC_PRJ_DEF}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionUnits</value></section><section name="value"><value><![CDATA[${SRC_PRJ_UNITS}]]></value></section></section>
			<section name="param"><section name="name"><value>addressDataElement</value></section><section name="value"><value><![CDATA[${ADDRESS}]]></value></section></section>
			<section name="param"><section name="name"><value>cityDataElement</value></section><section name="value"><value><![CDATA[${ADD_CITY}]]></value></section></section>
			<section name="param"><section name="name"><value>countyDataElement</value></section><section name="value"><value><![CDATA[${ADD_COUNTY}]]></value></section></section>
			<section name="param"><section name="name"><value>stateDataElement</value></section><section name="value"><value><![CDATA[${ADD_STATE}]]></value></section></section>
			<section name="param"><section name="name"><value>countryDataElement</value></section><section name="value"><value><![CDATA[${ADD_COUNTRY}]]></value></section></section>
			<section name="param"><section name="name"><value>zipcodeDataElement</value></section><section name="value"><value><![CDATA[${ADD_ZIPCODE}]]></value></section></section>
		</section>
	</section>
	<section name="driver"><value>com.obrerex.magma.datamashup.ExcelDataDriver</value></section>
	<section name="datarendertype"><value>${DATA_RENDER_TYPE}</value></section>
</section>
</configuration>
