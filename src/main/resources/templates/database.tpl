<configuration name="common">
<section name="datamashup"><value><![CDATA[${DATASOURCE_NAME}]]></value>
	<section name="datasource"><value>com.obrerex.magma.datamashup.DBDataSource</value>
		<section name="params">
			<section name="param"><section name="name"><value>driverName</value></section><section name="value"><value><![CDATA[${DRIVER_NAME}]]></value></section></section>
			<section name="param"><section name="name"><value>url</value></section><section name="value"><value><![CDATA[${URL}]]></value></section></section>
			<section name="param"><section name="name"><value>userId</value></section><section name="value"><value><![CDATA[${USERID}]]></value></section></section>
			<section name="param"><section name="name"><value>password</value></section><section name="value"><value><![CDATA[${PASSWORD}]]></value></section></section>
			<section name="param"><section name="name"><value>databaseType</value></section><section name="value"><value><![CDATA[${DATABASE_TYPE_ID}]]></value></section></section>
			<section name="param"><section name="name"><value>primaryDatasource</value></section><section name="value"><value><![CDATA[${PRIMARY_DATASOURCE_ID}]]></value></section></section>
			<section name="param"><section name="name"><value>secondaryDatasource</value></section><section name="value"><value><![CDATA[${SECONDARY_DATASOURCE_ID}]]></value></section></section>
			<section name="param"><section name="name"><value>latitudeDataElement</value></section><section name="value"><value><![CDATA[${LATITUDE_COLUMN}]]></value></section></section>
			<section name="param"><section name="name"><value>longitudeDataElement</value></section><section name="value"><value><![CDATA[${LONGITUDE_COLUMN}]]></value></section></section>
			<section name="param"><section name="name"><value>coordinatesDataElement</value></section><section name="value"><value><![CDATA[${COORDINATES}]]></value></section></section>
			<section name="param"><section name="name"><value>orderDataElement</value></section><section name="value"><value><![CDATA[${ORDER_COLUMN}]]></value></section></section>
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
	<section name="driver"><value>com.obrerex.magma.datamashup.DBDataDriver</value></section>
	<section name="datainput"><value>com.obrerex.magma.datamashup.DBDataInput</value>
		<section name="params">
			<section name="param"><section name="name"><value>query</value></section><section name="value"><value><![CDATA[${QUERY}]]></value></section></section>
			<section name="param"><section name="name"><value>tableName</value></section><section name="value"><value><![CDATA[${TABLE_NAME}]]></value></section></section>
		</section>
	</section>
	<section name="datarendertype"><value>${DATA_RENDER_TYPE}</value></section>
</section>
</configuration>
