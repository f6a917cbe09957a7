<configuration name="common">
<section name="datamashup"><value><![CDATA[${DATASOURCE_NAME}]]></value>
	<section name="datasource"><value>com.obrerex.magma.datamashup.ShapeFileDataSource</value>
		<section name="params">
			<section name="param"><section name="name"><value>fileName</value></section><section name="value"><value><![CDATA[${SHAPEFILE}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionDefinition</value></section><section name="value"><value><![CDATA[${SRC_PRJ_DEF}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionUnits</value></section><section name="value"><value><![CDATA[${SRC_PRJ_UNITS}]]></value></section></section>
		</section>
	</section>
	<section name="driver"><value>com.obrerex.magma.datamashup.ShapeFileDataDriver</value></section>
	<section name="datarendertype"><value>${DATA_RENDER_TYPE}</value></section>
</section>
</configuration>
